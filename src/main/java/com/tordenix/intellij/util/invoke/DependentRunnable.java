package com.tordenix.intellij.util.invoke;

/**
 * A Runnable guarded by plugin and version checks. Both checks default to true, so an
 * implementation overriding neither always runs.
 */
public interface DependentRunnable extends Runnable {
    /**
     * test if all plugin ids installed and enabled
     * @return true if all plugin ids installed and enabled
     *         false if any plugin id not installed or disabled
     */
    default boolean pluginsInstalled() {
        return true;
    }

    default boolean versionMatched() {
        return true;
    }

    default boolean canRun() {
        return pluginsInstalled() && versionMatched();
    }

    /**
     * Does nothing when canRun is false.
     */
    default void tryRun() {
        if (canRun()) {
            run();
        }
    }
}
