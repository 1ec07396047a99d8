package com.tordenix.intellij.model.edas;

import java.io.File;

/**
 * Local folders of the plug-in's microservice tools.
 */
public class EdasConstants {
    public static final String EDAS_HOME = System.getProperty("user.home") + File.separator + ".tordenix" + File.separator + "edas";

    public static final String SERVICE_TEST_HOME = EDAS_HOME + File.separator + "service-test";

    public static final String DUBBO_TEST_HOME = SERVICE_TEST_HOME + File.separator + "dubbo-libs";

    /**
     * Lines "X-EDAS-AT-ROUTER-KEY=..." and "TEST=true|false" read by TestEnvService.
     */
    public static final String EDAS_API_ROUTE_FILE = EDAS_HOME + File.separator + "api-route.properties";
}
