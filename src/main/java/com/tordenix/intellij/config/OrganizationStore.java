/*
 * Persists organization settings as an IDE state component stored in XML. A single model object is
 * what gets saved and also what callers read and edit through getModel.
 */
package com.tordenix.intellij.config;

import com.tordenix.intellij.model.config.OrganizationModel;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "OrganizationStore", storages = @Storage("alibaba-toolkit-organization.xml"))
public class OrganizationStore implements PersistentStateComponent<OrganizationModel> {
    public OrganizationModel getModel() {
        return model;
    }
    /**
     * Replacing the model makes getState return the new object, so edits to the old reference are
     * no longer saved.
     */
    public void setModel(OrganizationModel model) {
        this.model = model;
    }

    private OrganizationModel model = new OrganizationModel();

    @Nullable
    @Override
    public OrganizationModel getState() {
        return model;
    }

    @Override
    public void loadState(@NotNull OrganizationModel state) {
        // Fields are copied into the existing model rather than replacing it, so a reference taken
        // from getModel before loading sees the loaded values.
        XmlSerializerUtil.copyBean(state, model);
    }
}
