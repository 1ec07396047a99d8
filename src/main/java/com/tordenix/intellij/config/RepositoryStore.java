/*
 * Persists repository settings as an XML-backed IDE state component. The same model instance
 * serves as the saved state and as the object callers edit.
 */
package com.tordenix.intellij.config;

import com.tordenix.intellij.model.config.RepositoryModel;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "RepositoryStore", storages = @Storage("alibaba-toolkit-repository.xml"))
public class RepositoryStore implements PersistentStateComponent<RepositoryModel> {
    public RepositoryModel getModel() {
        return model;
    }
    /**
     * A replaced model is what getState returns from then on.
     */
    public void setModel(RepositoryModel model) {
        this.model = model;
    }

    private RepositoryModel model = new RepositoryModel();

    @Nullable
    @Override
    public RepositoryModel getState() {
        return model;
    }

    @Override
    public void loadState(@NotNull RepositoryModel state) {
        // Copying into the existing model keeps earlier getModel references in step with the
        // loaded state.
        XmlSerializerUtil.copyBean(state, model);
    }
}
