// Part of the stand-in for the Jif compiler: an assertion L <= R in a label env; the subset has none.
package jif.types;

public class LabelLeAssertion_c {
}
