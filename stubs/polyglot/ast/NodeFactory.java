// Part of the stand-in for the Jif compiler: the type of the node factory; the stand-in's parser makes its nodes itself.
package polyglot.ast;

public class NodeFactory {
}
