// Part of the stand-in for the Jif compiler: a source file.
package polyglot.frontend;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class Source {
    protected String path;

    public Source(String path) {
        this.path = path;
    }

    public String path() {
        return path;
    }

    public List<String> lines() throws IOException {
        return Files.readAllLines(Path.of(path));
    }
}
