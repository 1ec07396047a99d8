// Stand-in for the IDE's Executor: the way a run configuration is started (Run, Debug).
package com.intellij.execution;

public abstract class Executor {
}
