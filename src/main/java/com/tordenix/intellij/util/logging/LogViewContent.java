/*
 * Tool window tab with a blank title that cannot be closed and always shows the shared log panel.
 */
package com.tordenix.intellij.util.logging;

import com.intellij.ui.content.impl.ContentImpl;

import javax.swing.JComponent;

public class LogViewContent extends ContentImpl {

    public LogViewContent() {
        super(null, " ", false);
    }

    @Override
    public JComponent getComponent() {
        // Every instance returns the same singleton panel, whatever component was passed to the
        // superclass.
        return IdeaLoggerWrapper.getInstance().getPanel();
    }

    @Override
    public boolean isCloseable() {
        return false;
    }
}
