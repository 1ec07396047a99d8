/*
 * Persists project member settings as an XML-backed IDE state component. One live
 * ProjectMemberModel is returned for saving and handed out to callers, so edits made through
 * getModel are what is written back.
 */
package com.tordenix.intellij.config;

import com.tordenix.intellij.model.config.ProjectMemberModel;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "ProjectMemberStore", storages = @Storage("alibaba-toolkit-projectmember.xml"))
public class ProjectMemberStore implements PersistentStateComponent<ProjectMemberModel> {
    /**
     * It starts as a default model, so getState never returns null before any state has been
     * loaded.
     */
    private ProjectMemberModel projectMemberModel = new ProjectMemberModel();

    @Nullable
    @Override
    public ProjectMemberModel getState() {
        return projectMemberModel;
    }

    @Override
    public void loadState(@NotNull ProjectMemberModel projectMemberModel) {
        // Copying into the current object keeps any reference already handed out valid; the loaded
        // values appear in it in place.
        XmlSerializerUtil.copyBean(projectMemberModel, this.projectMemberModel);
    }

    public ProjectMemberModel getModel() {
        return projectMemberModel;
    }

    /**
     * After this call, only the new object is saved, and earlier references become detached
     * copies.
     */
    public void setModel(ProjectMemberModel projectMemberModel) {
        this.projectMemberModel = projectMemberModel;
    }
}
