// Stand-in for the IDE's generic JDOM Format: how XMLOutputter lays out its text.
package org.jdom.output;

public class Format {
    final String indent;

    private Format(String indent) {
        this.indent = indent;
    }

    /** Two-space indentation, one element a line, text trimmed. */
    public static Format getPrettyFormat() {
        return new Format("  ");
    }
}
