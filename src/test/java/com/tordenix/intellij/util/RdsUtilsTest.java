/*
 * Runs RdsUtils against a test cloud state and against a live database. The label call is checked
 * by polling the cloud, because the test allows it to finish after the call returns. The console
 * call is checked through the editor it opens and a query over that editor's connection.
 */
package com.tordenix.intellij.util;

import com.tordenix.commons.rds.RdsInstance;
import com.tordenix.intellij.TestCloud;
import com.tordenix.intellij.database.vfs.SqlConsoleVirtualFile;
import com.tordenix.intellij.model.rds.RdsConnectModel;
import com.aliyuncs.cloud.Cloud;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.EventQueue;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The console needs the database server .ci/run starts; tordenix.db.* system properties or
 * TORDENIX_DB_* variables point elsewhere.
 */
class RdsUtilsTest {
    @TempDir
    Path dir;

    @Test
    void addRdsSaleLabelInBackground() throws Exception {
        // A cloud state with one account; useAccount picks that account by its secret.
        TestCloud.state(dir, "{\"accounts\": [{\"accessKeyId\": \"AK1\", \"accessKeySecret\": \"SK1\", \"accountId\": \"1001\"}]}");
        TestCloud.useAccount("SK1");

        RdsUtils.addRdsSaleLabel();
        // Polls at most 400 times at 50 ms, about 20 seconds, until account 1001 has a label.
        for (int i = 0; i < 400 && Cloud.labels("1001").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("intellij", Cloud.labels("1001").get(0));
    }

    @Test
    void openSimpleSqlConsole() throws Exception {
        Project project = new Project(dir.toFile());
        RdsInstance instance = new RdsInstance();
        instance.setInstanceId("rm-local");
        RdsConnectModel model = new RdsConnectModel();
        model.setEngine(setting("engine", "PostgreSQL"));
        model.setHost(setting("host", "127.0.0.1"));
        model.setPort(Integer.parseInt(setting("port", "5432")));
        model.setDatabase(setting("database", "tordenix"));
        model.setUser(setting("user", "tordenix"));
        model.setPassword(setting("password", "tordenix"));

        // The queue is flushed afterwards so the console editor is open before the open files are
        // read; one file is expected, named after the instance id.
        RdsUtils.openSimpleSqlConsole(project, instance, model);
        EventQueue.invokeAndWait(() -> { });
        VirtualFile[] files = FileEditorManager.getInstance(project).getOpenFiles();
        assertEquals(1, files.length);
        assertEquals("rm-local", files[0].getName());
        // The console's connection is expected to be usable: SELECT 1 returns one row holding 1.
        // Only the ResultSet is closed here.
        try (ResultSet rs = ((SqlConsoleVirtualFile) files[0]).getConnectionWrapper().getConnection()
                .createStatement().executeQuery("SELECT 1")) {
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
        }

        model.setPassword(model.getPassword() + "-wrong");
        // With a wrong password the SQLException is expected to come out of openSimpleSqlConsole
        // itself.
        assertThrows(SQLException.class, () -> RdsUtils.openSimpleSqlConsole(project, instance, model));
    }

    /**
     * The system property tordenix.db.<name> wins over the variable TORDENIX_DB_<NAME>, which wins
     * over the default; for "port" with neither set the result is "5432".
     */
    private static String setting(String name, String defaultValue) {
        String env = System.getenv("TORDENIX_DB_" + name.toUpperCase());
        return System.getProperty("tordenix.db." + name, env != null ? env : defaultValue);
    }
}
