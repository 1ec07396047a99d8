// Stand-in for the IDE's plug-in manager: the host's installed plug-ins are the ids listed, comma
// separated, in the system property "tordenix.enabledPlugins" (default: the Maven plug-in), all enabled.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.util.Arrays;

public class PluginManagerCore {
    public static final String ENABLED_PLUGINS_PROPERTY = "tordenix.enabledPlugins";

    public static boolean isPluginInstalled(PluginId id) {
        return Arrays.asList(System.getProperty(ENABLED_PLUGINS_PROPERTY, "org.jetbrains.idea.maven").split(","))
                .contains(id.getIdString());
    }

    public static boolean isDisabled(PluginId id) {
        return !isPluginInstalled(id);
    }
}
