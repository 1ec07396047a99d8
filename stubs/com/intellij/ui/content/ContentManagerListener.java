// Stand-in for the IDE's ContentManagerListener: told when a tab is selected or deselected.
package com.intellij.ui.content;

import java.util.EventListener;

public interface ContentManagerListener extends EventListener {
    void selectionChanged(ContentManagerEvent event);
}
