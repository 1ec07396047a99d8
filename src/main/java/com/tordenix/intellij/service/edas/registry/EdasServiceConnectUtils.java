/*
 * Static helpers: OS detection chooses the tools' platform folder, download fetches a URL to a
 * path through a .part file, unzip expands an archive, and alertError shows a modal error from any
 * thread. touch and close only print their IO errors, while download and unzip throw them.
 */
package com.tordenix.intellij.service.edas.registry;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.ui.Messages;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.lang.StringUtils;

/**
 * File, download and message helpers of the cloud-local connect.
 */
public class EdasServiceConnectUtils {
    /**
     * System property: a download server (e.g. "http://localhost:8000") that replaces the scheme and host of
     * every download URL.
     */
    public static final String DOWNLOAD_HOST_PROPERTY = "tordenix.download.host";

    public static void alertError(String msg) {
        // invokeAndWait with ModalityState.any() shows the dialog even while another modal dialog
        // is open, and the caller blocks until it is dismissed.
        ApplicationManager.getApplication().invokeAndWait(() -> Messages.showErrorDialog(msg, "Error"), ModalityState.any());
    }

    public static String getLineSeperator() {
        return System.lineSeparator();
    }

    public static boolean isWindows() {
        // The os.name value is lowercased first; for example, "Windows 10" gives true.
        return System.getProperty("os.name").toLowerCase().startsWith("windows");
    }

    /**
     * The platform folder of the tool downloads: windows, darwin or linux.
     */
    public static String getPlatform() {
        // For example, "Mac OS X" gives darwin, and any other non-Windows name gives linux.
        return isWindows() ? "windows" : System.getProperty("os.name").toLowerCase().startsWith("mac") ? "darwin" : "linux";
    }

    /**
     * Creates the file, and its folders, when missing.
     */
    public static void touch(File file) {
        try {
            file.getParentFile().mkdirs();
            // createNewFile leaves an existing file untouched.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void download(String url, String localPath, EdasServiceConnectLogger logger) throws IOException {
        String host = System.getProperty(DOWNLOAD_HOST_PROPERTY);
        if (StringUtils.isNotBlank(host)) {
            url = host + new URL(url).getPath();
        }
        logger.info("Download " + url + " to " + localPath);
        File target = new File(localPath);
        target.getParentFile().mkdirs();
        // Bytes are first written to the .part file and moved into place only after a complete
        // copy, so an interrupted download never leaves a file at localPath.
        File part = new File(localPath + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The connection times out after 15 s when connecting and after 60 s without data.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        try {
            // Any status other than 200 throws before anything is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Download " + url + " failed: HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            connection.disconnect();
        }
        // REPLACE_EXISTING overwrites an older file at the target path.
        Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static void unzip(String zipPath, String targetDir) throws IOException {
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names are resolved against targetDir; directory entries are created and
                // file entries overwrite existing files.
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry can come before its
                // directory entry, or with none at all.
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    public static void close(Closeable closeable) {
        // A null argument is ignored.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
