/*
 * Persistent state component holding one EndpointModel, which the IDE serializes to the named XML
 * file.
 */
package com.tordenix.intellij.config;

import com.tordenix.intellij.model.config.EndpointModel;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Persists the EDAS endpoint to its own XML file.
 */
@State(name = "EndpointStore", storages = @Storage("tordenix-toolkit-endpoint.xml"))
public class EndpointStore implements PersistentStateComponent<EndpointModel> {
    private EndpointModel model = new EndpointModel();

    @Nullable
    @Override
    public EndpointModel getState() {
        return model;
    }

    @Override
    public void loadState(@NotNull EndpointModel state) {
        // Loaded values are copied into the existing model, so a reference taken earlier from
        // getModel stays current.
        XmlSerializerUtil.copyBean(state, model);
    }

    /**
     * There is no setter: callers change the endpoint by editing the model this returns.
     */
    public EndpointModel getModel() {
        return model;
    }
}
