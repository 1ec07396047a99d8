package com.tordenix.intellij.util;

import com.tordenix.intellij.config.AccountStore;
import com.tordenix.intellij.model.config.AccountModel;
import com.intellij.openapi.components.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the accounts kept by AccountStore.
 */
public class AccountUtils {
    public static List<AccountModel> getAllAccounts() {
        return new ArrayList<>(ServiceManager.getService(AccountStore.class).getModel().getAllAccount().values());
    }

    /**
     * Null when no default profile is set or it names no account.
     */
    public static AccountModel getDefaultAccount() {
        return ServiceManager.getService(AccountStore.class).getModel().getCurrentAccount();
    }

    public static boolean hasAccount() {
        return !ServiceManager.getService(AccountStore.class).getModel().getAllAccount().isEmpty();
    }
}
