// Part of the stand-in for the Jif compiler: which principals act for which; the subset declares none.
package jif.types.hierarchy;

public class PrincipalHierarchy {
    public PrincipalHierarchy copy() {
        return new PrincipalHierarchy();
    }
}
