// Stand-in for the IDE's ToolWindowFactory: fills a toolWindow registered in plugin.xml.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface ToolWindowFactory {
    void createToolWindowContent(Project project, ToolWindow toolWindow);

    default void init(ToolWindow window) {
    }

    default boolean isDoNotActivateOnStart() {
        return false;
    }
}
