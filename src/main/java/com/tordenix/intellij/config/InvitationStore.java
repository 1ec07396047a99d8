/*
 * Keeps an InvitationModel as persistent plugin state under the name InvitationStore, in its own
 * XML file. loadState copies the loaded fields into the existing model object rather than
 * replacing it, so a reference taken earlier from getModel sees the loaded values. setModel swaps
 * the object that getState returns afterwards.
 */
package com.tordenix.intellij.config;

import com.tordenix.intellij.model.config.InvitationModel;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "InvitationStore", storages = @Storage("alibaba-toolkit-invitation.xml"))
public class InvitationStore implements PersistentStateComponent<InvitationModel> {
    private InvitationModel model = new InvitationModel();

    @Nullable
    @Override
    public InvitationModel getState() {
        return this.model;
    }

    @Override
    public void loadState(@NotNull InvitationModel invitationModel) {
        XmlSerializerUtil.copyBean(invitationModel, this.model);
    }

    public InvitationModel getModel() {
        return model;
    }

    public void setModel(InvitationModel model) {
        this.model = model;
    }
}
