package seltato;

/**
 * This interface specifies all the common methods that have to be
 * accessible with any Seltato extension.
 */
public interface SeltatoExtensionInfo {
    /**
     * @return the <tt>InternalCompilerInfo</tt> that accompanies
     * this Jif extension.
     */
    InternalCompilerInfo getInternalCompilerInfo();
}
