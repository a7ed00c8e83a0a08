package seltato.types;

import jif.types.JifTypeSystem_c;
import jif.types.Solver;
import jif.types.hierarchy.LabelEnv;

import seltato.InternalCompilerInfo;
import seltato.types.hierarchy.SeltatoLabelEnv_c;

import polyglot.types.Context;
import polyglot.types.TypeSystem;

public class SeltatoTypeSystem_c extends JifTypeSystem_c implements SeltatoTypeSystem {
     
    protected InternalCompilerInfo internalCompilerInfo;
    
    public SeltatoTypeSystem_c(TypeSystem jlts, InternalCompilerInfo internalCompilerInfo) {
        super(jlts);
        
        this.internalCompilerInfo = internalCompilerInfo;
    }
    
    @Override
    public Solver createSolver( String name ) {
        // Solvers are built as SeltatoSolver_c, tied to the job's compiler and labelled with the
        // given name, and registered so that callers can find them.
        SeltatoSolver_c solver = new SeltatoSolver_c( this, extInfo.compiler(), name );
        internalCompilerInfo.registerSolver(solver);
        return solver;
    }

    @Override
    public Context createContext() {
        // This must stay a SeltatoContext_c, because SeltatoLabelChecker casts context() to
        // that type.
        return new SeltatoContext_c(this, jlts);
    }

    @Override
    public LabelEnv createLabelEnv() {
        // A normal env uses the cache; the empty env in createEmptyLabelEnv does not.
        return new SeltatoLabelEnv_c(this, true );
    }

    protected LabelEnv createEmptyLabelEnv() {
        return new SeltatoLabelEnv_c(this, false);
      }
    
    @Override
    public InternalCompilerInfo getInternalCompilerInfo() {
        return internalCompilerInfo;
    }
}
