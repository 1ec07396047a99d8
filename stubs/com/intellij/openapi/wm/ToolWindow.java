// Stand-in for the IDE's ToolWindow: a panel; its ContentManager's tabs are shown once asked for.
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ToolWindow {
    private final JPanel component = new JPanel(new BorderLayout());
    private ContentManager contentManager;

    public ToolWindow(String id) {
    }

    public JComponent getComponent() {
        return component;
    }

    public synchronized ContentManager getContentManager() {
        if (contentManager == null) {
            contentManager = new ContentManager();
            component.add(contentManager.getComponent(), BorderLayout.CENTER);
        }
        return contentManager;
    }

    /** Brings the tool window's tab to the front, then runs runnable (may be null). */
    public void activate(Runnable runnable) {
        Container parent = component.getParent();
        if (parent instanceof JTabbedPane) {
            ((JTabbedPane) parent).setSelectedComponent(component);
        }
        if (runnable != null) {
            runnable.run();
        }
    }
}
