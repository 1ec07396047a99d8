// Stand-in for the IDE Maven plug-in's MavenProjectsManager: the root Maven project of a project is the
// pom.xml in its base folder, read again on each update.
package org.jetbrains.idea.maven.project;

import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MavenProjectsManager {
    private static final Map<Project, MavenProjectsManager> INSTANCES = new WeakHashMap<>();

    private final Project project;
    private List<MavenProject> rootProjects;

    private MavenProjectsManager(Project project) {
        this.project = project;
    }

    public static synchronized MavenProjectsManager getInstance(Project project) {
        return INSTANCES.computeIfAbsent(project, MavenProjectsManager::new);
    }

    public synchronized boolean isMavenizedProject() {
        return !getRootProjects().isEmpty();
    }

    public synchronized List<MavenProject> getRootProjects() {
        if (rootProjects == null) {
            forceUpdateAllProjectsOrFindAllAvailablePomFiles();
        }
        return rootProjects;
    }

    public synchronized void forceUpdateAllProjectsOrFindAllAvailablePomFiles() {
        rootProjects = new ArrayList<>();
        File pom = new File(project.getBasePath(), "pom.xml");
        try {
            if (pom.isFile()) {
                rootProjects.add(new MavenProject(pom));
            }
        } catch (Exception e) {
            // an unreadable pom leaves the project without Maven projects, as a failed import would
        }
    }
}
