/*
 * Makes sure the libraries for service tests are present locally, and downloads and unpacks an
 * archive only when the marker jar is missing. The presence check looks only for dubbo.jar under
 * the test home, so callers can call the download method repeatedly and reach the network only the
 * first time. On Windows a zip is fetched and unpacked through the shared utilities. Elsewhere a
 * tgz is fetched and unpacked by the system tar command, run in the test home directory.
 */
package com.tordenix.intellij.service.edas.registry.cloud;

import com.tordenix.intellij.model.edas.EdasConstants;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectLogger;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectUtils;

import java.io.File;

public class ServiceExamLibsDownloadManager {
    public static final String DUBBO_LIBS_TGZ = "https://downloads.example/etrans/dubbo-libs.tgz";
    public static final String DUBBO_LIBS_ZIP = "https://downloads.example/etrans/dubbo-libs.zip";

    public static final String LOCAL_DUBBO_LIBS_TGZ = EdasConstants.DUBBO_TEST_HOME + File.separator + "dubbo-libs.tgz";
    public static final String LOCAL_DUBBO_LIBS_ZIP = EdasConstants.DUBBO_TEST_HOME + File.separator + "dubbo-libs.zip";

    public static boolean isDubboLibsDownloaded() {
        File dubbo = new File(EdasConstants.DUBBO_TEST_HOME + File.separator + "dubbo.jar");
        return dubbo.exists();
    }

    /**
     * Returns at once when dubbo.jar exists. Otherwise any download or extraction failure is
     * printed and then rethrown to the caller.
     */
    public static void downloadDubboLibs(EdasServiceConnectLogger logger) throws Exception {
        if (isDubboLibsDownloaded()) {
            return;
        }

        try {
            downloadAndExtract(logger);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    private static void downloadAndExtract(EdasServiceConnectLogger logger) throws Exception {
        if (EdasServiceConnectUtils.isWindows()) {
            EdasServiceConnectUtils.download(DUBBO_LIBS_ZIP, LOCAL_DUBBO_LIBS_ZIP, logger);
            EdasServiceConnectUtils.unzip(LOCAL_DUBBO_LIBS_ZIP, EdasConstants.SERVICE_TEST_HOME);
        } else {
            EdasServiceConnectUtils.download(DUBBO_LIBS_TGZ, LOCAL_DUBBO_LIBS_TGZ, logger);
            // The listing tar prints is not read, so it is discarded rather than left to fill the pipe.
            Process extractProcess = new ProcessBuilder("tar", "-xvzf", "dubbo-libs.tgz").directory(new File(EdasConstants.DUBBO_TEST_HOME))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // Blocks until tar exits. A nonzero exit status becomes an exception, so a failed
            // extraction is not reported as success.
            int result = extractProcess.waitFor();
            if (result != 0) {
                throw new Exception("Unable to extract pandora package, the package maybe broken");
            }
        }
    }
}
