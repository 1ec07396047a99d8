/*
 * Checks whether a registry URL answers at all.
 */
package com.tordenix.intellij.service.edas.registry;

import java.net.HttpURLConnection;
import java.net.URL;

public class RegistryCommonManager {

    /**
     * True when the registry at the URL answers HTTP within 3 seconds.
     */
    public static boolean registryAvailable(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            int code = connection.getResponseCode();
            connection.disconnect();
            // Any HTTP status counts, so 404 or 500 also give true. getResponseCode returns -1 for
            // a reply that isn't valid HTTP, and an exception for no reply, a timeout or a bad
            // URL.
            return code > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
