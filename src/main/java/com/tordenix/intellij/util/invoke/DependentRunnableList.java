/*
 * Holds alternative runnables in argument order and runs the first whose checks pass. The
 * constructor rejects a list where none can run, but the checks are repeated at call time, and if
 * none passes then, nothing runs.
 */
package com.tordenix.intellij.util.invoke;

import java.util.Arrays;
import java.util.List;

public class DependentRunnableList {
    private final List<DependentRunnable> runnables;

    public DependentRunnableList(DependentRunnable... runnables) {
        this.runnables = Arrays.asList(runnables);
        if(this.runnables.stream().noneMatch(DependentRunnable::canRun)) {
            throw new IllegalArgumentException("None of the runnables can run");
        }
    }

    public void runFirstCanRun() {
        runnables.stream().filter(DependentRunnable::canRun).findFirst().ifPresent(Runnable::run);
    }
}
