// Stand-in for the IDE's ContentImpl: a tool window tab with a component and a display name.
package com.intellij.ui.content.impl;

import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import javax.swing.JComponent;

/**
 * Drops the isPinnable argument and always reports closeable, while the IDE's ContentImpl keeps
 * both as settable flags.
 */
public class ContentImpl implements Content {
    private final JComponent component;
    private final String displayName;
    private ContentManager manager;

    public ContentImpl(JComponent component, String displayName, boolean isPinnable) {
        this.component = component;
        this.displayName = displayName;
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getTabName() {
        return displayName;
    }

    @Override
    public boolean isSelected() {
        return manager != null && manager.isSelected(this);
    }

    public boolean isCloseable() {
        return true;
    }

    @Override
    public void setManager(ContentManager manager) {
        this.manager = manager;
    }
}
