// Stand-in for the IDE's RunManagerEx: keeps the before-run tasks of each run configuration of a project.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RunManagerEx {
    private static final Map<Project, RunManagerEx> INSTANCES = new WeakHashMap<>();

    private final Map<RunConfiguration, List<BeforeRunTask>> tasks = new HashMap<>();

    public static synchronized RunManagerEx getInstanceEx(Project project) {
        return INSTANCES.computeIfAbsent(project, p -> new RunManagerEx());
    }

    public synchronized List<BeforeRunTask> getBeforeRunTasks(RunConfiguration configuration) {
        return new ArrayList<>(tasks.getOrDefault(configuration, new ArrayList<>()));
    }

    /**
     * addEnabledTemplateTasksIfAbsent is ignored here, while the IDE adds the template's enabled
     * tasks when it is true.
     */
    public synchronized void setBeforeRunTasks(RunConfiguration configuration, List<BeforeRunTask> list, boolean addEnabledTemplateTasksIfAbsent) {
        tasks.put(configuration, new ArrayList<>(list));
    }
}
