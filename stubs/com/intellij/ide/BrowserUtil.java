// Stand-in for the IDE's BrowserUtil: opens a url in the desktop's browser.
package com.intellij.ide;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class BrowserUtil {

    public static void browse(String url) {
        try {
            Desktop.getDesktop().browse(URI.create(url));
        } catch (IOException | UnsupportedOperationException e) {
            System.err.println("can't open " + url + ": " + e.getMessage());
        }
    }
}
