package com.tordenix.intellij.runner.edas.registry;

import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryContext;

/**
 * Outcome of EdasRegistryPatcher.patch: on success the context holds what the run set up.
 */
public class PatchResult {
    private boolean success;
    private EdasRegistryContext context;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public EdasRegistryContext getContext() {
        return context;
    }

    public void setContext(EdasRegistryContext context) {
        this.context = context;
    }
}
