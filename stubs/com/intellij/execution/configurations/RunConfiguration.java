// Stand-in for the IDE's RunConfiguration: a run configuration of a project.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

public interface RunConfiguration {
    Project getProject();
}
