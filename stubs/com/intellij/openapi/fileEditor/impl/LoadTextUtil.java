// Stand-in for the IDE's LoadTextUtil: the line separator a file's text uses.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class LoadTextUtil {
    /** The first separator in the file ("\r\n", "\n" or "\r"), null when it has none or can't be read. */
    public static String detectLineSeparator(VirtualFile file, boolean checkFile) {
        String text;
        try {
            text = new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        int i = text.indexOf('\n');
        int r = text.indexOf('\r');
        if (r >= 0 && (i < 0 || r < i)) {
            return r + 1 < text.length() && text.charAt(r + 1) == '\n' ? "\r\n" : "\r";
        }
        return i >= 0 ? "\n" : null;
    }
}
