package com.tordenix.intellij;

import com.tordenix.intellij.config.AccountStore;
import com.tordenix.intellij.model.config.AccountModel;
import com.tordenix.intellij.model.config.AccountWrapper;
import com.aliyuncs.cloud.Cloud;
import com.intellij.openapi.components.ServiceManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

/**
 * The stand-in cloud the tests call: its state file and the account that signs the calls.
 */
public class TestCloud {

    /**
     * Writes the cloud's state to dir/state.json and points the stand-in at it.
     */
    public static void state(Path dir, String json) throws Exception {
        Path file = dir.resolve("state.json");
        Files.writeString(file, json);
        System.setProperty(Cloud.STATE_PROPERTY, file.toString());
    }

    /**
     * Makes profile "p" with AccessKey id AK1 and the secret the only account and the default.
     */
    public static AccountModel useAccount(String secret) {
        AccountModel account = new AccountModel();
        account.setProfileName("p");
        account.setAk("AK1");
        account.setSecret(secret);
        AccountWrapper wrapper = new AccountWrapper();
        wrapper.setAllAccount(new HashMap<>());
        wrapper.getAllAccount().put("p", account);
        wrapper.setDefaultProfile("p");
        ServiceManager.getService(AccountStore.class).setModel(wrapper);
        return account;
    }
}
