/*
 * Jif type system interface that also exposes the compiler's internal info object.
 */
package seltato.types;

import jif.types.JifTypeSystem;

import seltato.InternalCompilerInfo;

public interface SeltatoTypeSystem extends JifTypeSystem {
    
    InternalCompilerInfo getInternalCompilerInfo();

}
