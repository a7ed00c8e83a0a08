// Part of the stand-in for the Jif compiler: the Java that Jif compiles to; the stand-in writes no output, so it only holds a type system.
package jif;

import polyglot.types.TypeSystem;

public class OutputExtensionInfo {
    protected TypeSystem typeSystem = new TypeSystem() {
    };
}
