/*
 * Gives the agent 3.0.0 folder, which resolves to <user
 * home>/.tordenix/edas/service-connect/agent/3.0.0 with the platform separator.
 */
package com.tordenix.intellij.model.edas.agent;

import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryConstants;

import java.io.File;

public class AgentConstants {
    public static final String AGENT_DIR_3_0_0 = EdasRegistryConstants.EDAS_SERVICE_CONNECT_DIR + File.separator + "agent" + File.separator + "3.0.0";
}
