/*
 * Tests a SeltatoLabelChecker driven by hand, node by node. preLabelCheck and postLabelCheck push
 * and pop the current node, and the checker's context setPc is checked both for making a pc
 * variable and for keeping a NotTaken pc as given.
 */
package seltato.visit;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jif.types.JifContext;
import jif.types.label.NotTaken;
import jif.types.label.VarLabel;

import seltato.ExtensionInfo;

import polyglot.ast.Node;
import polyglot.frontend.Compiler;
import polyglot.util.Position;
import polyglot.util.StdErrorQueue;

/** Drives one checker node by node, as the host's nested rules do. */
class SeltatoLabelCheckerTest {
    SeltatoLabelChecker lc;

    @BeforeEach
    void setUp() {
        ExtensionInfo ext = new ExtensionInfo();
        // The Compiler is discarded; building it runs initCompiler, which makes the type system
        // the checker needs.
        new Compiler(ext, new StdErrorQueue(System.err, 100, "test"));
        lc = (SeltatoLabelChecker) ext.createLabelChecker(null, true, false, true);
    }

    static Node node(String kind, int line) {
        return new Node(kind, null, null, null, new Position("T.jif", line), kind);
    }

    @Test
    void leavingANodeRestoresTheNodeAroundIt() {
        Node method = node("method", 1), outer = node("if", 2), inner = node("if", 3);
        lc.preLabelCheck(method);
        lc.preLabelCheck(outer);
        lc.preLabelCheck(inner);
        lc.postLabelCheck(inner, inner);
        assertSame(outer, lc.getCurrentNode());
        lc.postLabelCheck(outer, outer);
        assertSame(method, lc.getCurrentNode());
    }

    @Test
    void aNotTakenPcReplacesThePcVariable() {
        lc.preLabelCheck(node("method", 1));
        JifContext A = lc.context();
        // Setting the current pc again replaces it with a fresh variable rather than keeping the
        // label.
        A.setPc(A.pc(), lc);
        assertInstanceOf(VarLabel.class, A.pc());
        NotTaken notTaken = new NotTaken(null);
        A.setPc(notTaken, lc);
        assertSame(notTaken, A.pc());
    }
}
