/*
 * Builds the connect and log folders under EDAS_HOME when the class loads, such as <user
 * home>/.tordenix/edas/logs/trace for traces, with the platform separator.
 */
package com.tordenix.intellij.model.edas.registry.cloud;

import com.tordenix.intellij.model.edas.EdasConstants;

import java.io.File;

/**
 * Local folders of the cloud-local connect.
 */
public class EdasRegistryConstants {
    public static final String EDAS_SERVICE_CONNECT_DIR = EdasConstants.EDAS_HOME + File.separator + "service-connect";

    public static final String EDAS_LOGS = EdasConstants.EDAS_HOME + File.separator + "logs";

    public static final String EDAS_LOGS_TRACE = EDAS_LOGS + File.separator + "trace";
}
