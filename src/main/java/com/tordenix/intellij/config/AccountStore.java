/*
 * Persistent state component holding one AccountWrapper that the IDE serializes to the named XML
 * file; getState hands over the live model.
 */
package com.tordenix.intellij.config;

import com.tordenix.intellij.model.config.AccountWrapper;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Persists the accounts and the default profile to their own XML file.
 */
@State(name = "AccountStore", storages = @Storage("tordenix-toolkit-account.xml"))
public class AccountStore implements PersistentStateComponent<AccountWrapper> {
    private AccountWrapper model = new AccountWrapper();

    @Nullable
    @Override
    public AccountWrapper getState() {
        return model;
    }

    @Override
    public void loadState(@NotNull AccountWrapper state) {
        // Copies the loaded values into the existing model instead of replacing it, so a wrapper
        // got earlier from getModel stays current.
        XmlSerializerUtil.copyBean(state, model);
    }

    public AccountWrapper getModel() {
        return model;
    }

    /**
     * getState returns whatever this sets, so the replacement is what gets saved.
     */
    public void setModel(AccountWrapper model) {
        this.model = model;
    }
}
