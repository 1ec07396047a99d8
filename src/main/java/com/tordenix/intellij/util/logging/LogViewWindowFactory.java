/*
 * Fills the log tool window with one LogViewContent tab, which displays the shared log panel. It
 * also asks the IDE not to activate the window at startup.
 */
package com.tordenix.intellij.util.logging;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;

public class LogViewWindowFactory implements ToolWindowFactory {

    @Override
    public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
        ContentManager contentManager = toolWindow.getContentManager();
        // A fresh content object is made each time, but all of them wrap the one singleton panel.
        Content content = new LogViewContent();
        contentManager.addContent(content);
    }

    @Override
    public boolean isDoNotActivateOnStart() {
        return true;
    }

    /**
     * Does nothing; all setup happens in createToolWindowContent.
     */
    public void init(ToolWindow window) {
        // nothing to initialize
    }
}
