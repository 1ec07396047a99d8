// Stand-in for the IDE's Messages: message dialogs; each message is printed and kept, no window when headless.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class Messages {
    private static volatile String lastMessage;

    /** The message of the last dialog asked for. */
    public static String getLastMessage() {
        return lastMessage;
    }

    public static void showErrorDialog(String message, String title) {
        show(message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showErrorDialog(Project project, String message, String title) {
        show(message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showInfoMessage(String message, String title) {
        show(message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /** Prints and keeps the message; shows it when a screen is there. */
    private static void show(String message, String title, int type) {
        lastMessage = message;
        System.out.println("[" + title + "] " + message);
        if (!GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(null, message, title, type);
        }
    }
}
