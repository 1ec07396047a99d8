/*
 * A runnable allowed to run only when every listed plugin id is installed and enabled. An empty
 * list always passes, and the version check keeps its default.
 */
package com.tordenix.intellij.util.invoke;

import com.tordenix.intellij.util.PluginUtils;

import java.util.List;

public abstract class PluginDependentRunnable implements DependentRunnable {
    private List<String> pluginIds;

    public PluginDependentRunnable(List<String> pluginIds) {
        this.pluginIds = pluginIds;
    }

    @Override
    public boolean pluginsInstalled() {
        if (pluginIds.isEmpty()) {
            return true;
        }
        return pluginIds.stream().allMatch(PluginUtils::pluginIsInstalledAndEnabledById);
    }

}
