package com.tordenix.intellij.util;

import com.tordenix.intellij.config.AccountStore;
import com.tordenix.intellij.model.config.AccountModel;
import com.tordenix.intellij.model.config.AccountWrapper;
import com.tordenix.intellij.model.sls.LogContentModel;
import com.tordenix.intellij.model.sls.SlsModel;
import com.aliyun.openservices.log.common.LogException;
import com.aliyuncs.cloud.Cloud;
import com.intellij.openapi.components.ServiceManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class SlsUtilsTest {
    @TempDir
    Path dir;

    @Test
    void putLogFromSavedSettings() throws Exception {
        Path state = dir.resolve("state.json");
        Files.writeString(state, "{\"accounts\": [{\"accessKeyId\": \"AK1\", \"accessKeySecret\": \"SK1\", \"accountId\": \"1001\"}],"
                + " \"regions\": [{\"regionId\": \"cn-hangzhou\"}],"
                + " \"slsProjects\": [{\"name\": \"proj\", \"regionId\": \"cn-hangzhou\", \"logStores\": [\"build\"]}]}");
        System.setProperty(Cloud.STATE_PROPERTY, state.toString());
        AccountModel account = new AccountModel();
        account.setProfileName("p");
        account.setAk("AK1");
        account.setSecret("SK1");
        AccountWrapper wrapper = new AccountWrapper();
        wrapper.setAllAccount(new HashMap<>());
        wrapper.getAllAccount().put("p", account);
        ServiceManager.getService(AccountStore.class).setModel(wrapper);
        LogContentModel content = new LogContentModel("2026-01-01", "BUILD SUCCESS", "demo", "ci");

        // nothing saved: nothing sent
        StorageUtils.setValue("SLS_MODEL_KEY", null);
        SlsUtils.putLog(content);
        assertTrue(Cloud.logs("proj", "build").isEmpty());

        SlsModel model = new SlsModel();
        model.setSelectedProfileName("p");
        model.setSelectedRegionId("cn-hangzhou");
        model.setSelectedProject("proj");
        model.setSelectedLogStore("build");
        SlsUtils.saveSlsModel(model);
        SlsUtils.putLog(content);
        assertEquals(1, Cloud.logs("proj", "build").size());
        assertEquals("BUILD SUCCESS", Cloud.logs("proj", "build").get(0).get("Log Content"));

        // no account of the saved profile: nothing sent
        model.setSelectedProfileName("other");
        SlsUtils.saveSlsModel(model);
        SlsUtils.putLog(content);
        assertEquals(1, Cloud.logs("proj", "build").size());

        // the service refuses an unknown project and a wrong secret
        model.setSelectedProfileName("p");
        model.setSelectedProject("nope");
        SlsUtils.saveSlsModel(model);
        assertThrows(LogException.class, () -> SlsUtils.putLog(content));
        model.setSelectedProject("proj");
        SlsUtils.saveSlsModel(model);
        account.setSecret("bad");
        assertThrows(LogException.class, () -> SlsUtils.putLog(content));
        assertEquals(1, Cloud.logs("proj", "build").size());
    }
}
