// Stand-in for the IDE Maven plug-in's MavenBeforeRunTasksProvider: only the id of its tasks.
package org.jetbrains.idea.maven.tasks;

public class MavenBeforeRunTasksProvider {
    public static final String ID = "Maven.BeforeRunTask";
}
