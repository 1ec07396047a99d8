package com.tordenix.intellij.util;

import com.intellij.openapi.ui.Messages;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {
    /**
     * The message shown to the user: the exception's message, or its class name when it has none.
     */
    public static String translate(Exception e) {
        String message = e.getMessage();
        return message != null ? message : e.getClass().getSimpleName();
    }

    /**
     * Shows an error dialog on the event thread, from any thread.
     */
    public static void showErrorMessage(String message) {
        ExecutionUtils.invokeLaterIfNeeded(() -> Messages.showErrorDialog(message, "Error"));
    }

    public static String getExceptionStack(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
