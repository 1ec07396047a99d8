// Stand-in for the IDE's PersistentStateComponent: a service whose state the IDE keeps (in memory here).
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
    T getState();

    void loadState(T state);
}
