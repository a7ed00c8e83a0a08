// Part of the stand-in for the Jif compiler: reads the subset of Jif that the README names, one construct a line.
package polyglot.frontend;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import polyglot.ast.Node;
import polyglot.util.ErrorInfo;
import polyglot.util.ErrorQueue;
import polyglot.util.InternalCompilerError;
import polyglot.util.Position;

public class Parser {
    /** TYPE{LABEL} NAME or TYPE NAME: the label's text is group 1, the name group 2. */
    protected static final String DECLARATION = "\\w+\\s*(?:\\{([^}]*)\\}|\\s)\\s*(\\w+)";
    protected static final Pattern PARAM = Pattern.compile(DECLARATION);
    protected static final Pattern FIELD_OR_LOCAL = Pattern.compile(DECLARATION + "\\s*(?:=(.*))?;");
    protected static final Pattern CLASS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
    protected static final Pattern METHOD = Pattern.compile("\\w+\\s+(\\w+)\\s*(?:\\{([^}]*)\\})?\\s*\\(([^)]*)\\)\\s*\\{");
    protected static final Pattern ASSIGN = Pattern.compile("(\\w+)\\s*=(.*);");
    protected static final Pattern IF = Pattern.compile("if\\s*\\((.*)\\)\\s*\\{");
    protected static final Pattern NAME = Pattern.compile("\\b[A-Za-z_]\\w*");

    /** Parses the job's file into its AST, queueing a syntax error for each line outside the subset. */
    public static boolean parse(Job job) {
        List<String> lines;
        try {
            lines = job.source().lines();
        } catch (IOException e) {
            throw new InternalCompilerError(e);
        }
        ErrorQueue queue = job.compiler().errorQueue();
        Deque<Node> open = new ArrayDeque<>();
        Node root = null;
        for (int i = 0; i < lines.size(); i++) {
            String text = lines.get(i).trim();
            Position position = new Position(job.source().path(), i + 1);
            if (text.isEmpty() || text.startsWith("//")) {
                continue;
            }
            if (text.equals("}") && !open.isEmpty()) {
                open.pop();
                continue;
            }
            Matcher m = CLASS.matcher(text);
            Node node = root == null ? (m.matches() ? new Node("class", m.group(1), null, null, position, text) : null)
                    : open.isEmpty() ? null : member(open.peek().kind, text, position);
            if (node == null) {
                queue.enqueue(ErrorInfo.SYNTAX_ERROR, "Syntax error: " + text, position);
                continue;
            }
            if (root == null) {
                root = node;
            } else {
                open.peek().children.add(node);
            }
            if (node.kind.equals("class") || node.kind.equals("method") || node.kind.equals("if")) {
                open.push(node);
            }
        }
        if (root == null) {
            queue.enqueue(ErrorInfo.SYNTAX_ERROR, "Syntax error: no class", new Position(job.source().path(), 1));
        }
        job.ast(root);
        // It returns true even after queueing syntax errors, which leaves the failure to the
        // scheduler's error count; Polyglot's Parser is instead an interface whose parse() returns
        // the AST itself.
        return true;
    }

    /** @return the node of a line inside a class, method or if, or null when the line may not stand there. */
    protected static Node member(String in, String text, Position position) {
        Matcher m;
        if (in.equals("class")) {
            if ((m = METHOD.matcher(text)).matches()) {
                Node method = new Node("method", m.group(1), m.group(2), null, position, text);
                for (String param : m.group(3).isBlank() ? new String[0] : m.group(3).split(",")) {
                    Matcher p = PARAM.matcher(param.trim());
                    if (!p.matches()) {
                        return null;
                    }
                    method.children.add(new Node("param", p.group(2), p.group(1), null, position, param.trim()));
                }
                return method;
            }
            m = FIELD_OR_LOCAL.matcher(text);
            return m.matches() && m.group(1) != null && m.group(3) == null
                    ? new Node("field", m.group(2), m.group(1), null, position, text) : null;
        }
        if ((m = IF.matcher(text)).matches()) {
            return new Node("if", null, null, m.group(1), position, text);
        }
        if ((m = FIELD_OR_LOCAL.matcher(text)).matches()) {
            return new Node("local", m.group(2), m.group(1), m.group(3), position, text);
        }
        if ((m = ASSIGN.matcher(text)).matches()) {
            return new Node("assign", m.group(1), null, m.group(2), position, text);
        }
        return null;
    }

    /** @return the names in an expression: its identifiers but true, false and null. */
    public static List<String> names(String expr) {
        List<String> names = new ArrayList<>();
        for (Matcher m = NAME.matcher(expr == null ? "" : expr); m.find();) {
            if (!List.of("true", "false", "null").contains(m.group())) {
                names.add(m.group());
            }
        }
        return names;
    }
}
