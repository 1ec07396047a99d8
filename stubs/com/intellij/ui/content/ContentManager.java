// Stand-in for the IDE's ContentManager: the tabs of a tool window, in the order added, with selection events.
package com.intellij.ui.content;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ContentManager {
    private final JTabbedPane tabs = new JTabbedPane();
    private final List<Content> contents = new ArrayList<>();
    private final List<ContentManagerListener> listeners = new ArrayList<>();
    private Content selected;

    public ContentManager() {
        tabs.addChangeListener(e -> select(tabs.getSelectedIndex()));
    }

    public JComponent getComponent() {
        return tabs;
    }

    /** Adds a tab at the end; the first tab added becomes selected. */
    public void addContent(Content content) {
        contents.add(content);
        content.setManager(this);
        JComponent component = content.getComponent();
        tabs.addTab(content.getTabName(), component != null ? component : new JPanel());
    }

    public Content[] getContents() {
        return contents.toArray(new Content[0]);
    }

    public int getContentCount() {
        return contents.size();
    }

    public boolean isSelected(Content content) {
        return content == selected;
    }

    public void setSelectedContent(Content content) {
        tabs.setSelectedIndex(contents.indexOf(content));
    }

    public void addContentManagerListener(ContentManagerListener listener) {
        listeners.add(listener);
    }

    /** Tells listeners first of the tab losing selection, then of the tab gaining it. */
    private void select(int index) {
        Content old = selected;
        selected = index >= 0 && index < contents.size() ? contents.get(index) : null;
        if (old == selected) {
            return;
        }
        for (Content content : new Content[]{old, selected}) {
            if (content != null) {
                ContentManagerEvent event = new ContentManagerEvent(this, content);
                for (ContentManagerListener listener : new ArrayList<>(listeners)) {
                    listener.selectionChanged(event);
                }
            }
        }
    }
}
