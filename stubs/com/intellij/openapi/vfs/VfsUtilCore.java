// Stand-in for the IDE's VfsUtilCore: text and relative paths of VirtualFiles.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

public class VfsUtilCore {
    public static String loadText(VirtualFile file) throws IOException {
        return new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
    }

    /** Whether file lies under ancestor; with strict false, a file is its own ancestor. */
    public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
        String a = ancestor.getPath();
        String f = file.getPath();
        return f.equals(a) ? !strict : f.startsWith(a.endsWith("/") ? a : a + "/");
    }

    /** The path of file below ancestor joined with separator, "" for the ancestor itself, null if not below. */
    public static String getRelativePath(VirtualFile file, VirtualFile ancestor, char separator) {
        if (!isAncestor(ancestor, file, false)) {
            return null;
        }
        return relative(ancestor, file, separator);
    }

    /** The path from src (its folder when src is a file) to dst, with ".." steps, joined with separator. */
    public static String findRelativePath(VirtualFile src, VirtualFile dst, char separator) {
        return relative(src.isDirectory() ? src : src.getParent(), dst, separator);
    }

    private static String relative(VirtualFile from, VirtualFile to, char separator) {
        Path relative = Paths.get(from.getPath()).relativize(Paths.get(to.getPath()));
        return relative.toString().replace(relative.getFileSystem().getSeparator().charAt(0), separator);
    }
}
