// Part of the stand-in for the Jif compiler: a line of a source file.
package polyglot.util;

public class Position {
    protected String path;
    protected int line;

    public Position(String path, int line) {
        this.path = path;
        this.line = line;
    }

    @Override
    public String toString() {
        return path + ":" + line;
    }
}
