// Stand-in for the IDE's VirtualFile: a file or folder on the local disk.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads and writes the disk directly, whereas the IDE's VirtualFile answers from a cached snapshot
 * until refreshed and writes only inside a write action.
 */
public class VirtualFile {
    private final File file;

    protected VirtualFile(File file) {
        this.file = file.getAbsoluteFile();
    }

    public String getName() {
        return file.getName();
    }

    /** The path with '/' separators. */
    public String getPath() {
        return file.getPath().replace(File.separatorChar, '/');
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public VirtualFile getParent() {
        File parent = file.getParentFile();
        return parent == null ? null : new VirtualFile(parent);
    }

    public byte[] contentsToByteArray() throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    public void setBinaryContent(byte[] content) throws IOException {
        Files.write(file.toPath(), content);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VirtualFile && ((VirtualFile) o).file.equals(file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public String toString() {
        return "file://" + getPath();
    }
}
