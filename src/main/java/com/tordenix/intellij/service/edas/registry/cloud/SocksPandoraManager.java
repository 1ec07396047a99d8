/*
 * Downloads the pandora package into the service connect directory, unpacks it there, and uses a
 * marker file to tell a finished extraction from an interrupted one. The package counts as ready
 * only when the sar exists and the extracting marker does not. The marker is created before
 * unzipping and deleted after it, so a failure midway leaves the marker behind and forces a fresh
 * download next time. Both public entry points recheck readiness inside one shared lock. The
 * progress variant runs the work on a background thread and reports progress from the growing zip
 * size.
 */
package com.tordenix.intellij.service.edas.registry.cloud;

import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryConstants;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectLogger;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectUtils;
import com.tordenix.intellij.util.ExceptionUtils;
import com.intellij.openapi.progress.ProgressIndicator;

import java.io.File;

public class SocksPandoraManager {
    public static final String SOCKS_PANDORA_ZIP = "https://downloads.example/etrans/taobao-hsf.sar.zip";

    public static final String EDAS_SOCKS_PANDORA_ZIP = EdasRegistryConstants.EDAS_SERVICE_CONNECT_DIR +
            File.separator + "taobao-hsf.zip";

    public static final String EDAS_SOCKS_PANDORA_SAR = EdasRegistryConstants.EDAS_SERVICE_CONNECT_DIR + 
            File.separator + "taobao-hsf.sar";

    public static final String EDAS_SOCKS_PANDORA_EXTRACTING = EdasRegistryConstants.EDAS_SERVICE_CONNECT_DIR +
            File.separator + "extracting_pandora";

    /**
     * Guards downloadAndExtract for both entry points and all threads. Readiness is checked again
     * after the lock is taken, so a caller that waited on another download returns without
     * repeating it.
     */
    private static final Object downloadLockObj = new Object();

    /**
     * check if pandora has been downloaded.
     * @return true for downloaded, otherwise false.
     */
    public static boolean isSocksPandoraDownloaded() {
        File socksPandoraSar = new File(EDAS_SOCKS_PANDORA_SAR);
        File extractingPandoraSar = new File(EDAS_SOCKS_PANDORA_EXTRACTING);
        return (socksPandoraSar.exists() && !extractingPandoraSar.exists());
    }

    /**
     * download socks pandora
     */
    public static void downloadSocksPandora(EdasServiceConnectLogger logger) {
        if (isSocksPandoraDownloaded()) {
            return;
        }

        synchronized (downloadLockObj) {
            if (isSocksPandoraDownloaded()) {
                return;
            }

            // Failures are only printed here. The caller gets no exception and can learn the
            // outcome through isSocksPandoraDownloaded.
            try {
                downloadAndExtract(logger);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns as soon as the indicator is canceled, without waiting for the download to finish.
     * Worker failures are written to the logger rather than thrown.
     */
    public static void downloadSocksPandora(EdasServiceConnectLogger logger, ProgressIndicator indicator) throws Exception {
        if (isSocksPandoraDownloaded()) {
            return;
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (downloadLockObj) {
                        if (isSocksPandoraDownloaded()) {
                            return;
                        }
                        downloadAndExtract(logger);
                    }
                } catch (Exception e) {
                    logger.info("Exception occurs in downloading pandora:" + e.getMessage());
                    logger.info(ExceptionUtils.getExceptionStack(e));
                }
            }
        });
        t.start();

        // hard code the total bytes of the pandora package
        long totalSize = 81097533;
        while (!indicator.isCanceled()) {
            File file = new File(EDAS_SOCKS_PANDORA_ZIP);
            if (file.exists()) {
                long length = file.length();
                // Progress is the current zip size divided by the fixed package size. For example,
                // 40548766 bytes written gives a fraction of about 0.5. The existence check covers
                // the moment before the download has created the zip.
                double fraction = (double) length / totalSize;
                indicator.setFraction(fraction);
            }

            if (!t.isAlive()) {
                break;
            }

            Thread.sleep(100);
        }

        if (t.isAlive()) {
            // Reached after a cancel while the worker is still running. The worker is interrupted
            // rather than joined.
            t.interrupt();
        }
    }

    private static void downloadAndExtract(EdasServiceConnectLogger logger) throws Exception {
        File socksPandoraSar = new File(EDAS_SOCKS_PANDORA_SAR);
        if (socksPandoraSar.exists()) {
            socksPandoraSar.delete();
        }

        File extractingPandoraSar = new File(EDAS_SOCKS_PANDORA_EXTRACTING);
        if (extractingPandoraSar.exists()) {
            extractingPandoraSar.delete();
        }

        EdasServiceConnectUtils.download(SOCKS_PANDORA_ZIP, EDAS_SOCKS_PANDORA_ZIP, logger);

        EdasServiceConnectUtils.touch(extractingPandoraSar);
        EdasServiceConnectUtils.unzip(EDAS_SOCKS_PANDORA_ZIP, EdasRegistryConstants.EDAS_SERVICE_CONNECT_DIR);

        extractingPandoraSar.delete();
    }


}
