package com.tordenix.intellij.runner;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

/**
 * Base of the plug-in's run configurations: each belongs to one project.
 */
public abstract class AlibabaCloudRunConfigurationBase implements RunConfiguration {
    private final Project project;

    protected AlibabaCloudRunConfigurationBase(Project project) {
        this.project = project;
    }

    @Override
    public Project getProject() {
        return project;
    }
}
