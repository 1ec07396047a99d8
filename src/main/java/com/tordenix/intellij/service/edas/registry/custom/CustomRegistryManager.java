/*
 * Probes a registry at the given host over HTTP on fixed port 8848 through the shared check.
 */
package com.tordenix.intellij.service.edas.registry.custom;

import com.tordenix.intellij.service.edas.registry.RegistryCommonManager;

public class CustomRegistryManager {

    public static boolean registryAvailable(String host) {
        return RegistryCommonManager.registryAvailable(String.format("http://%s:8848", host));
    }
}
