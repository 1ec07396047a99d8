/*
 * A line-oriented log writer for one run: each info call writes a single UTF-8 line to a file,
 * prefixed with a millisecond timestamp. Parent folders are created first.
 */
package com.tordenix.intellij.service.edas.registry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The log file of one cloud-local connect run.
 */
public class EdasServiceConnectLogger implements AutoCloseable {
    private final PrintWriter writer;

    public EdasServiceConnectLogger(String path, boolean append) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // Auto-flush is on, so each println reaches the file at once and the log can be read while
        // the run goes on.
        writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8), true);
    }

    /**
     * The method is synchronized so lines from different threads don't interleave, and a new
     * SimpleDateFormat is made per call because it is not thread-safe.
     */
    public synchronized void info(String msg) {
        writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + msg);
    }

    @Override
    public void close() {
        writer.close();
    }
}
