/*
 * Locates the local kubectl binary and its download source, and runs kubectl commands against a
 * given kubeconfig and namespace. exec builds the command line, collects the merged output and
 * turns a non-zero exit into an exception; deleteDeployment is one such call using the local
 * binary.
 */
package com.tordenix.intellij.service.edas.registry.cloud;

import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryConstants;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local kubectl that runs the Kubernetes proxy.
 */
public class KubeCtlManager {
    private static final String KUBECTL_REMOTE = "https://downloads.example/etrans/kubectl/";

    /**
     * Folder where the local kubectl binary is expected; getTargetKubectl adds the platform's file
     * name.
     */
    private static final String KUBECTL_DIR = EdasRegistryConstants.EDAS_SERVICE_CONNECT_DIR + File.separator + "kubectl";

    public static String getTargetKubectl() {
        return KUBECTL_DIR + File.separator + getKubectlName();
    }

    public static String getRemoteKubectl() {
        return KUBECTL_REMOTE + EdasServiceConnectUtils.getPlatform() + "/" + getKubectlName();
    }

    private static String getKubectlName() {
        return EdasServiceConnectUtils.isWindows() ? "kubectl.exe" : "kubectl";
    }

    /**
     * Runs kubectl against the kubeconfig and namespace; returns its output, throws when it fails.
     */
    public static String exec(String kubectl, String configFile, String namespace, String... args) throws Exception {
        // The fixed options come before the caller's arguments, so every call targets the given
        // kubeconfig and namespace.
        List<String> command = new ArrayList<>(Arrays.asList(kubectl, "--kubeconfig", configFile, "-n", namespace));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output;
        // The output is read to its end before waitFor, so a child whose output fills the pipe
        // buffer cannot block forever.
        try (InputStream in = process.getInputStream()) {
            output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Any non-zero exit throws, with only the caller's arguments and the trimmed output in the
        // message.
        if (process.waitFor() != 0) {
            throw new Exception("kubectl " + String.join(" ", args) + " failed: " + output.trim());
        }
        return output;
    }

    public static void deleteDeployment(String configFile, String namespace, String deploymentName) throws Exception {
        exec(getTargetKubectl(), configFile, namespace, "delete", "deployment", deploymentName);
    }
}
