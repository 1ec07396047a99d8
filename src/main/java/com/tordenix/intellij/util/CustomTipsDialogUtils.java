package com.tordenix.intellij.util;

import com.tordenix.commons.resource.InformationPromptResourceBundle;
import com.tordenix.commons.resource.InformationPromptResourceProperties;

/**
 * Error dialogs that tell the user what to check.
 */
public class CustomTipsDialogUtils {

    /**
     * From any thread: the host refused the SSH connection.
     */
    public static void connectionRefusedException() {
        ExceptionUtils.showErrorMessage(InformationPromptResourceBundle.getStringMessage(InformationPromptResourceProperties.PROMPT_CONNECTION_REFUSED));
    }
}
