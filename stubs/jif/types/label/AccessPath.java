// Part of the stand-in for the Jif compiler: a path to a run-time label or principal; the subset has none.
package jif.types.label;

public class AccessPath {
}
