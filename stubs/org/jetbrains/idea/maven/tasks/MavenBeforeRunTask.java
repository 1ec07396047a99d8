// Stand-in for the IDE Maven plug-in's MavenBeforeRunTask: runs goals on a pom before a run configuration.
package org.jetbrains.idea.maven.tasks;

import com.intellij.execution.BeforeRunTask;

public class MavenBeforeRunTask extends BeforeRunTask {
    private String projectPath;
    private String goal;

    public MavenBeforeRunTask() {
        super(MavenBeforeRunTasksProvider.ID);
    }

    public String getProjectPath() {
        return projectPath;
    }

    public void setProjectPath(String projectPath) {
        this.projectPath = projectPath;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }
}
