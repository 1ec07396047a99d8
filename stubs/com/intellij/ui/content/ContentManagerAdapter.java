// Stand-in for the IDE's ContentManagerAdapter: a ContentManagerListener doing nothing by default.
package com.intellij.ui.content;

public class ContentManagerAdapter implements ContentManagerListener {
    @Override
    public void selectionChanged(ContentManagerEvent event) {
    }
}
