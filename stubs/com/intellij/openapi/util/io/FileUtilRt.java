// Stand-in for the IDE's FileUtilRt: file helpers over java.io.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;

public class FileUtilRt {
    /** Creates the file and its missing folders; true when the file exists afterwards. */
    public static boolean createIfNotExists(File file) {
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        try {
            return (parent == null || parent.isDirectory() || parent.mkdirs()) && file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
