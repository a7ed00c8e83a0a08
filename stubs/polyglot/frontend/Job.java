// Part of the stand-in for the Jif compiler: the compile of one source file.
package polyglot.frontend;

import polyglot.ast.Node;

public class Job {
    protected Source source;
    protected Compiler compiler;
    protected Node ast;

    public Job(Source source, Compiler compiler) {
        this.source = source;
        this.compiler = compiler;
    }

    public Source source() {
        return source;
    }

    public Compiler compiler() {
        return compiler;
    }

    public Node ast() {
        return ast;
    }

    public void ast(Node ast) {
        this.ast = ast;
    }

    @Override
    public String toString() {
        return source.path();
    }
}
