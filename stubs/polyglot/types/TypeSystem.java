// Part of the stand-in for the Jif compiler: the type of a type system; the stand-in's Java one has nothing to do.
package polyglot.types;

public interface TypeSystem {
}
