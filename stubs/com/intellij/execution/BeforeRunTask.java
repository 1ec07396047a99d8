// Stand-in for the IDE's BeforeRunTask: a task run before a run configuration, named by its provider's id.
package com.intellij.execution;

public abstract class BeforeRunTask {
    private final String providerId;
    private boolean enabled;

    protected BeforeRunTask(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderId() {
        return providerId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
