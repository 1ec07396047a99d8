// Stand-in for the IDE's PathManager: the config folder, from the system property
// "idea.config.path" or a folder in the user's home.
package com.intellij.openapi.application;

import java.nio.file.Paths;

public class PathManager {
    public static String getConfigPath() {
        return System.getProperty("idea.config.path", Paths.get(System.getProperty("user.home"), ".tordenix-ide", "config").toString());
    }
}
