// Part of the stand-in for the Jif compiler: the messages of a label constraint; null where there is none.
package jif.types;

public class LabelConstraintMessage {
    public String msg() {
        return null;
    }

    public String detailMsg() {
        return null;
    }

    public String technicalMsg() {
        return null;
    }
}
