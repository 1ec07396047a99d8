// Stand-in for the IDE's Task: work run by ProgressManager with a ProgressIndicator.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task {
    protected Task(Project project, String title, boolean canBeCancelled) {
    }

    public abstract void run(ProgressIndicator indicator);

    /** A task that runs on a pooled thread while the caller goes on. */
    public abstract static class Backgroundable extends Task {
        public Backgroundable(Project project, String title, boolean canBeCancelled) {
            super(project, title, canBeCancelled);
        }
    }
}
