package com.tordenix.intellij.service.edas.registry.cloud;

import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryConstants;

import java.io.File;

/**
 * The jar that sends the application's NIO sockets through the local socks port.
 */
public class EdasNioSocksJarManager {
    public static final String EDAS_NIO_SOCKS_JAR_REMOTE = "https://downloads.example/etrans/edas-nio-socks.jar";

    public static String getPath() {
        return EdasRegistryConstants.EDAS_SERVICE_CONNECT_DIR + File.separator + "edas-nio-socks.jar";
    }
}
