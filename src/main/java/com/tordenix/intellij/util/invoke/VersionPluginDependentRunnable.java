/*
 * Adds an IDE version condition on top of the plugin condition. canRun needs both the predicate to
 * accept the running IDE's version and every plugin id to be present. The one-argument constructor
 * passes an empty plugin list, so only the version decides.
 */
package com.tordenix.intellij.util.invoke;

import com.tordenix.intellij.util.VersionUtils;
import com.intellij.openapi.util.Version;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public abstract class VersionPluginDependentRunnable extends PluginDependentRunnable {
    private Predicate<Version> versionPredicate;


    public VersionPluginDependentRunnable(Predicate<Version> versionPredicate) {
        this(versionPredicate, Collections.emptyList());
    }

    public VersionPluginDependentRunnable(Predicate<Version> versionPredicate, List<String> pluginIds) {
        super(pluginIds);
        this.versionPredicate = versionPredicate;
    }

    @Override
    public boolean versionMatched() {
        return versionPredicate.test(VersionUtils.curVersion());
    }
}
