package com.tordenix.intellij.database.vfs;

import com.tordenix.intellij.database.connect.JdbcConnectionWrapper;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

/**
 * The SQL console of an RDS instance, opened in an editor; it holds the console's connection.
 */
public class SqlConsoleVirtualFile extends VirtualFile {
    private final JdbcConnectionWrapper connectionWrapper;

    public SqlConsoleVirtualFile(String name, JdbcConnectionWrapper connectionWrapper) {
        super(new File(name));
        this.connectionWrapper = connectionWrapper;
    }

    public JdbcConnectionWrapper getConnectionWrapper() {
        return connectionWrapper;
    }
}
