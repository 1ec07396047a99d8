/*
 * Persists region settings as an IDE state component. On load, it also pushes the saved debug flag
 * and the chosen SSH library into their process-wide holders, so both take effect as soon as the
 * state is read.
 */
package com.tordenix.intellij.config;

import com.tordenix.commons.ssh.SshLibrary;
import com.tordenix.commons.ssh.SshUtils;
import com.tordenix.commons.util.DebugUtils;
import com.tordenix.commons.util.RegionModel;
import com.tordenix.intellij.util.StorageUtils;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "RegionStore", storages = @Storage("alibaba-toolkit-region.xml"))
public class RegionStore implements PersistentStateComponent<RegionModel> {
    private RegionModel regionModel = new RegionModel();

    @Nullable
    @Override
    public RegionModel getState() {
        return regionModel;
    }

    @Override
    public void loadState(@NotNull RegionModel regionModel) {
        // The copy must come first, so that isDebug below reads the loaded value and not the
        // model's default.
        XmlSerializerUtil.copyBean(regionModel, this.regionModel);
        // The General page's kept values: debug mode in this model, the SSH library in the properties.
        DebugUtils.setIsDebug(this.regionModel.isDebug());
        // An absent key leaves the current SSH library unchanged. A stored name that matches no
        // SshLibrary constant makes valueOf throw IllegalArgumentException.
        StorageUtils.getValue("DEFAULT_SSH_LIBRARY").map(SshLibrary::valueOf).ifPresent(SshUtils::setCurrentSshLibrary);
    }

    public RegionModel getModel() {
        return regionModel;
    }

    /**
     * Unlike loadState, setting the model does not update the debug flag or the SSH library.
     */
    public void setModel(RegionModel regionModel) {
        this.regionModel = regionModel;
    }
}
