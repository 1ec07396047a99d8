// Stand-in for the IDE's ToolWindowManager: a project's tool windows by id.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ToolWindowManager {
    private static final Map<Project, ToolWindowManager> MANAGERS = new WeakHashMap<>();
    private final Map<String, ToolWindow> toolWindows = new LinkedHashMap<>();

    public static synchronized ToolWindowManager getInstance(Project project) {
        return MANAGERS.computeIfAbsent(project, p -> new ToolWindowManager());
    }

    public synchronized ToolWindow registerToolWindow(String id) {
        return toolWindows.computeIfAbsent(id, ToolWindow::new);
    }

    /** The tool window with the id, or null when none is registered. */
    public synchronized ToolWindow getToolWindow(String id) {
        return toolWindows.get(id);
    }
}
