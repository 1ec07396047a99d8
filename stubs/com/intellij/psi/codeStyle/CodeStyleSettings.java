// Stand-in for the IDE's CodeStyleSettings: only the line separator, the system's by default.
package com.intellij.psi.codeStyle;

public class CodeStyleSettings {
    public String getLineSeparator() {
        return System.lineSeparator();
    }
}
