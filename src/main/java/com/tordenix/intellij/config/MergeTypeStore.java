/*
 * Keeps a MergeTypeModel as persistent plugin state under the name MergeStore, in its own XML
 * file. loadState copies the loaded fields into the existing object instead of replacing it, so
 * references obtained earlier from getModel see the loaded values. setModel replaces the object
 * that getState returns from then on.
 */
package com.tordenix.intellij.config;

import com.alibaba.tala.codeup.model.entity.MergeTypeModel;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "MergeStore", storages = @Storage("alibaba-toolkit-merge.xml"))
public class MergeTypeStore implements PersistentStateComponent<MergeTypeModel> {
    private MergeTypeModel mergeTypeModel = new MergeTypeModel();

    @Nullable
    @Override
    public MergeTypeModel getState() {
        return this.mergeTypeModel;
    }

    @Override
    public void loadState(@NotNull MergeTypeModel mergeTypeModel) {
        XmlSerializerUtil.copyBean(mergeTypeModel, this.mergeTypeModel);
    }

    public MergeTypeModel getModel() {
        return mergeTypeModel;
    }

    public void setModel(MergeTypeModel mergeTypeModel) {
        this.mergeTypeModel = mergeTypeModel;
    }
}
