/*
 * Checks that SlsUtils.putLog writes to the test cloud's log store only while saved settings exist
 * that name a profile with an account. Settings are saved through StorageUtils, so each step
 * changes what the next putLog reads.
 */
package com.tordenix.intellij.util;

import com.tordenix.intellij.TestCloud;
import com.tordenix.intellij.model.sls.LogContentModel;
import com.tordenix.intellij.model.sls.SlsModel;
import com.aliyuncs.cloud.Cloud;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class SlsUtilsTest {
    @TempDir
    Path dir;

    @Test
    void putLogFromSavedSettings() throws Exception {
        TestCloud.state(dir, "{\"accounts\": [{\"accessKeyId\": \"AK1\", \"accessKeySecret\": \"SK1\", \"accountId\": \"1001\"}],"
                + " \"regions\": [{\"regionId\": \"cn-hangzhou\"}],"
                + " \"slsProjects\": [{\"name\": \"proj\", \"regionId\": \"cn-hangzhou\", \"logStores\": [\"build\"]}]}");
        TestCloud.useAccount("SK1");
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
        // The content's second constructor argument is expected under the "Log Content" field.
        assertEquals("BUILD SUCCESS", Cloud.logs("proj", "build").get(0).get("Log Content"));

        // no account of the saved profile: nothing sent
        model.setSelectedProfileName("other");
        SlsUtils.saveSlsModel(model);
        SlsUtils.putLog(content);
        // The count is still 1, the earlier entry, so nothing was added.
        assertEquals(1, Cloud.logs("proj", "build").size());
    }
}
