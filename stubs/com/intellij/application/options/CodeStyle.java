// Stand-in for the IDE's CodeStyle: hands out the default code style settings.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleSettings;

public class CodeStyle {
    private static final CodeStyleSettings DEFAULT = new CodeStyleSettings();

    public static CodeStyleSettings getDefaultSettings() {
        return DEFAULT;
    }
}
