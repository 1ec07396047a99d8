// Stand-in for the IDE's Executor: the way a run configuration is started (Run, Debug), by id.
package com.intellij.execution;

public abstract class Executor {
    public abstract String getId();
}
