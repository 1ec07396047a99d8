package com.tordenix.intellij.model.edas;

import java.nio.file.Files;

/**
 * Points the plug-in's local folders (EdasConstants.EDAS_HOME) at a temp folder for the whole test run.
 */
public class EdasTestHome {

    public static synchronized void init() {
        String home = System.getProperty("user.home");
        try {
            System.setProperty("user.home", Files.createTempDirectory("edas-home").toString());
            // loads the constants while user.home points at the temp folder
            System.out.println("EDAS home: " + EdasConstants.EDAS_HOME);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("user.home", home);
        }
    }
}
