// Part of the stand-in for the Jif compiler: an error queue that prints each error as path:line: message.
package polyglot.util;

import java.io.PrintStream;

public class StdErrorQueue extends ErrorQueue {
    protected PrintStream out;

    public StdErrorQueue(PrintStream out, int limit, String name) {
        this.out = out;
    }

    @Override
    public void displayError(ErrorInfo e) {
        out.println(e);
    }
}
