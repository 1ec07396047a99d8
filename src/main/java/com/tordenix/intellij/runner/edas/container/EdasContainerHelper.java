package com.tordenix.intellij.runner.edas.container;

import java.util.UUID;

/**
 * Names of the proxy deployment the Kubernetes proxy runs in.
 */
public class EdasContainerHelper {

    public static String generateProxyDeployName() {
        return "tordenix-connect-proxy-" + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * The "run" label that finds the deployment's pod.
     */
    public static String generateRunId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
