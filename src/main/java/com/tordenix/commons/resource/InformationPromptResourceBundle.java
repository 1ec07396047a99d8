package com.tordenix.commons.resource;

import java.util.ResourceBundle;

/**
 * Reads the prompt messages shown to the user.
 */
public class InformationPromptResourceBundle {
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.tordenix.commons.resource.InformationPrompt");

    public static String getStringMessage(String key) {
        return BUNDLE.getString(key);
    }
}
