/*
 * Locates the connect agent jar and writes its agent.properties from the run's context and connect
 * settings, both under EDAS_SERVICE_CONNECT_DIR/connect-agent. updatePropertiesFile reads the
 * ports and the gateway from the context, so these must be set before it is called.
 */
package com.tordenix.intellij.service.edas.registry.cloud;

import com.tordenix.intellij.model.edas.config.EdasPreferenceModel;
import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryConstants;
import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryContext;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The java agent that routes the application through etrans, and its properties.
 */
public class ConnectAgentManager {
    public static final String CONNECT_AGENT_REMOTE = "https://downloads.example/etrans/connect-agent.jar";

    private static final String CONNECT_AGENT_DIR = EdasRegistryConstants.EDAS_SERVICE_CONNECT_DIR + File.separator + "connect-agent";

    public static String getAgentPath() {
        return CONNECT_AGENT_DIR + File.separator + "connect-agent.jar";
    }

    public static String getAgentPropertiesPath() {
        return CONNECT_AGENT_DIR + File.separator + "agent.properties";
    }

    public static void updatePropertiesFile(EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext,
            EdasServiceConnectLogger logger) {
        Properties properties = new Properties();
        // The socks host is always loopback, because the agent reaches the socks port on this
        // machine.
        properties.setProperty("socks.host", "127.0.0.1");
        // Properties.setProperty throws NullPointerException on a null value, so these five
        // context values must all be non-null.
        properties.setProperty("socks.port", connectContext.getLocalSocksPort());
        properties.setProperty("dns.port", connectContext.getLocalDnsPort());
        properties.setProperty("hsf.port", connectContext.getHsfPort());
        properties.setProperty("remote.gateway.ip", connectContext.getRemoteGatewayIp());
        properties.setProperty("remote.hsf.port", connectContext.getRemoteHsfPort());
        properties.setProperty("subscribe.only", String.valueOf(model.isSubscribeOnly()));
        // app.id and flow.control.type are written only when set; for example, app.id is present
        // after prepareDpath stores the application id.
        if (connectContext.getAppId() != null) {
            properties.setProperty("app.id", connectContext.getAppId());
        }
        if (connectContext.getFlowControlType() != null) {
            // The enum constant's name() is written, so a reader must parse it by that exact name.
            properties.setProperty("flow.control.type", connectContext.getFlowControlType().name());
        }
        File file = new File(getAgentPropertiesPath());
        file.getParentFile().mkdirs();
        // The file is rewritten on every call, with no header comment because the comment argument
        // is null.
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            // The checked IOException is wrapped in a RuntimeException, so the method needs no
            // throws clause.
            throw new RuntimeException("Failed to write " + file + ": " + e.getMessage(), e);
        }
        // The log shows the Properties toString form, {key=value, ...}.
        logger.info("Update connect agent properties: " + properties);
    }
}
