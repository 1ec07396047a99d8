/*
 * Builds the explorer tool window by wrapping a new ExplorerTree in a scroll pane. The pane is
 * added straight to the window's component rather than through a content manager.
 */
package com.tordenix.intellij.window.explorer;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.components.JBScrollPane;

import org.jetbrains.annotations.NotNull;

public class ExplorerWindowFactory implements ToolWindowFactory {

    @Override
    public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
        ExplorerTree tree = new ExplorerTree();
        JBScrollPane pane = new JBScrollPane(tree);
        // The tree is given its enclosing scroll pane before that pane is placed in the window.
        tree.setPane(pane);
        toolWindow.getComponent().add(pane);
    }

}
