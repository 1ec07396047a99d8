// Stand-in for the IDE's ExternalProjectInfo: a linked external project and its structure.
package com.intellij.openapi.externalSystem.model;

import com.intellij.openapi.externalSystem.model.project.ProjectData;

public class ExternalProjectInfo {
    private final DataNode<ProjectData> structure;

    public ExternalProjectInfo(DataNode<ProjectData> structure) {
        this.structure = structure;
    }

    public DataNode<ProjectData> getExternalProjectStructure() {
        return structure;
    }
}
