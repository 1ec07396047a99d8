/*
 * Checks whether another plugin is present and active, and builds trace ids. It logs the start and
 * end of a deploy with the event's type and trace id, so the two log lines of one deploy can be
 * matched.
 */
package com.tordenix.intellij.util;

import com.tordenix.intellij.core.EventTypeEnum;
import com.tordenix.intellij.core.REvent;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.PluginId;

import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PluginUtils {
    private static Logger logger = LogManager.getLogger(PluginUtils.class);

    public static boolean pluginIsInstalledAndEnabledById(String id) {
        PluginId pluginId = PluginId.getId(id);
        // A plugin counts only when it is both installed and not disabled. An id that is not
        // installed gives false.
        return PluginManagerCore.isPluginInstalled(pluginId) && !PluginManagerCore.isDisabled(pluginId);
    }

    /**
     * A new id tying the start and end statistics of one operation together.
     */
    public static String generateTraceId(EventTypeEnum type) {
        // For example, a type whose name is DEPLOY gives "DEPLOY-" followed by a random
        // 36-character UUID.
        return type.name() + "-" + UUID.randomUUID();
    }

    /**
     * Deploy statistics are written to the log only.
     */
    public static void statDeployStart(String message, REvent event) {
        logger.info("deploy start [{} {}]: {}", event.getType(), event.getTraceId(), message);
    }

    public static void statDeployEnd(boolean success, String message, REvent event) {
        logger.info("deploy end [{} {}] {}: {}", event.getType(), event.getTraceId(),
                success ? "success" : "failure", message);
    }
}
