// Stand-in for the IDE's SelectExternalProjectDialog: picks one of the external projects linked to a project.
package com.intellij.openapi.externalSystem.service.ui;

import com.intellij.openapi.externalSystem.model.ExternalProjectInfo;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.service.project.ProjectDataManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class SelectExternalProjectDialog extends DialogWrapper {
    private final JList<ProjectData> list;

    /**
     * The current argument is ignored, so no row starts selected and getResult stays null until
     * one is picked; the IDE's dialog starts with current selected.
     */
    public SelectExternalProjectDialog(ProjectSystemId systemId, Project project, ProjectData current) {
        super(project);
        list = new JList<>(ProjectDataManager.getInstance().getExternalProjectsData(project, systemId).stream()
                .map(ExternalProjectInfo::getExternalProjectStructure).map(n -> n.getData()).toArray(ProjectData[]::new));
        setTitle("Select Project");
        init();
    }

    @Override
    protected JComponent createCenterPanel() {
        return new JScrollPane(list);
    }

    /** The selected project, null when none is. */
    public ProjectData getResult() {
        return list.getSelectedValue();
    }
}
