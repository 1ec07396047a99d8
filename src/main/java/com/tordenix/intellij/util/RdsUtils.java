/*
 * Provides two database-related helpers. One sends a background request that attaches the fixed
 * label "intellij" to the identity behind the default account's credentials, reporting problems
 * only through debug logging. The other opens an SQL console editor tab bound to a new JDBC
 * connection wrapper for an instance.
 */
package com.tordenix.intellij.util;

import com.tordenix.commons.rds.RdsInstance;
import com.tordenix.commons.util.AliyunCrmUtils;
import com.tordenix.intellij.database.connect.JdbcConnectionWrapper;
import com.tordenix.intellij.database.vfs.SqlConsoleVirtualFile;
import com.tordenix.intellij.model.config.AccountModel;
import com.tordenix.intellij.model.rds.RdsConnectModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;

import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RdsUtils {
    private static Logger logger = LogManager.getLogger(RdsUtils.class);
    private static final Gson GSON = new GsonBuilder().create();

    private static final String ERR_KEY = "LAST_RDS_ADD_LABEL_ERROR";

    /**
     * Runs through ExecutionUtils.runInBackground and returns quietly when there is no default
     * account. Every failure is reduced to one error string, logged in the finally block and never
     * thrown to the caller.
     */
    public static void addRdsSaleLabel() {
        ExecutionUtils.runInBackground(null, "", false, false, "", () -> {
            AccountModel account = AccountUtils.getDefaultAccount();
            if (account == null) {
                return;
            }
            String error = null;
            try {
                String id = AliyunCrmUtils.getIdentity(account.getAk(), account.getSecret());
                String resStr = AliyunCrmUtils.addLabel(id, "intellij");
                JsonObject json = GSON.fromJson(resStr, JsonObject.class);
                // The reply must parse as a JSON object with a boolean "success". A missing "msg"
                // drops back to the generic text, malformed JSON lands in the JsonSyntaxException
                // branch, and any other failure, including a missing field, goes to the general
                // catch.
                if(!json.get("success").getAsBoolean()) {
                    try {
                        error = "response not success and message is " + json.get("msg").getAsString();
                    } catch (Exception e) {
                        error = "response not success";
                    }
                }

            } catch (JsonSyntaxException e) {
                error = "response json doesn't have success field";
            } catch (Exception e) {
                error = ExceptionUtils.translate(e);
            } finally {
                if (error != null) {
                    logger.debug(error);
                }
            }
        });
    }

    /**
     * The wrapper and console file are created on the calling thread. Only opening the editor is
     * deferred to the event thread with NON_MODAL, so it waits until no modal dialog is open.
     */
    public static void openSimpleSqlConsole(Project project, RdsInstance instance, RdsConnectModel connectModel) throws SQLException {
        JdbcConnectionWrapper connectionWrapper = new JdbcConnectionWrapper(connectModel);
        SqlConsoleVirtualFile file = new SqlConsoleVirtualFile(instance.getInstanceId(), connectionWrapper);
        ApplicationManager.getApplication().invokeLater(()->{
            FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
            fileEditorManager.openFile(file, true);
        }, ModalityState.NON_MODAL);
    }
}
