// Stand-in for the IDE's VfsUtil: finds and writes VirtualFiles over java.io files.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class VfsUtil extends VfsUtilCore {
    public static VirtualFile findFileByIoFile(File file, boolean refreshIfNeeded) {
        return LocalFileSystem.getInstance().findFileByIoFile(file);
    }

    public static void saveText(VirtualFile file, String text) throws IOException {
        file.setBinaryContent(text.getBytes(StandardCharsets.UTF_8));
    }
}
