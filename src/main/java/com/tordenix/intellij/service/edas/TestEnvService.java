/*
 * Loads two process-wide settings, a routing header value and a test-environment flag, once from a
 * key=value file when the class is first used, and exposes them through static getters and
 * setters. The fields are volatile, so a value set on one thread is seen by later reads on others,
 * and setters override whatever the file gave.
 */
package com.tordenix.intellij.service.edas;

import com.tordenix.intellij.model.edas.EdasConstants;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class TestEnvService {
    private static volatile String apiRouteHeader = null;
    private static volatile boolean testEnv = false;
    static {
        File file = new File(EdasConstants.EDAS_API_ROUTE_FILE);
        if(file.exists()) {
            BufferedReader in = null;
            try {

                in = new BufferedReader(new FileReader(file));
                String line;
                while((line = in.readLine()) != null) {
                    // The limit of 2 keeps any later '=' in the value, so "TEST=a=b" gives key
                    // "TEST" and value "a=b"; lines without '=' are skipped.
                    String[] arr = line.split("=", 2);
                    if(arr.length != 2) {
                        continue;
                    }
                    if("X-EDAS-AT-ROUTER-KEY".equals(arr[0])) {
                        apiRouteHeader = arr[1].trim();
                    }
                    if("TEST".equals(arr[0])) {
                        // parseBoolean yields true only for "true" in any letter case, and false
                        // for anything else.
                        testEnv = Boolean.parseBoolean(arr[1].trim());
                    }
                }
            } catch (Throwable t) {
                // Any read failure is only printed, leaving the defaults (null, false) or whatever
                // was read before it.
                t.printStackTrace();
            } finally {
                EdasServiceConnectUtils.close(in);
            }

        }
    }

    public static String getApiRouteHeader() {
        return apiRouteHeader;
    }

    public static void setApiRouteHeader(String apiRouteHeader) {
        TestEnvService.apiRouteHeader = apiRouteHeader;
    }

    public static boolean isTestEnv() {
        return testEnv;
    }

    public static void setTestEnv(boolean testEnv) {
        TestEnvService.testEnv = testEnv;
    }
}
