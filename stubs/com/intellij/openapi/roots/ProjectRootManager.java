// Stand-in for the IDE's ProjectRootManager: the SDK of each open project, kept in memory for the run.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

import java.util.Map;
import java.util.WeakHashMap;

public class ProjectRootManager {
    private static final Map<Project, ProjectRootManager> MANAGERS = new WeakHashMap<>();

    private volatile Sdk projectSdk;

    public static synchronized ProjectRootManager getInstance(Project project) {
        return MANAGERS.computeIfAbsent(project, p -> new ProjectRootManager());
    }

    /** Null while the project has no SDK. */
    public Sdk getProjectSdk() {
        return projectSdk;
    }

    public void setProjectSdk(Sdk sdk) {
        projectSdk = sdk;
    }
}
