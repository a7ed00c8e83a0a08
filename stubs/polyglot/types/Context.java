// Part of the stand-in for the Jif compiler: the type of what a checker knows at a point of the program.
package polyglot.types;

public interface Context {
}
