// Stand-in for the IDE's Messages: message dialogs; each message is printed and kept, no window when headless.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import java.awt.GraphicsEnvironment;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class Messages {
    public static final int YES = 0;
    public static final int NO = 1;

    private static volatile String lastMessage;
    private static volatile int headlessAnswer = YES;

    /** The message of the last dialog asked for. */
    public static String getLastMessage() {
        return lastMessage;
    }

    /** What yes/no dialogs answer while no screen is there. */
    public static void setHeadlessAnswer(int answer) {
        headlessAnswer = answer;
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

    /** YES or NO. */
    public static int showYesNoDialog(String message, String title, Icon icon) {
        if (!show(message, title, -1)) {
            return headlessAnswer;
        }
        int answer = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon);
        return answer == JOptionPane.YES_OPTION ? YES : NO;
    }

    /** Prints and keeps the message; shows it when a screen is there and type is a message type. */
    private static boolean show(String message, String title, int type) {
        lastMessage = message;
        System.out.println("[" + title + "] " + message);
        if (GraphicsEnvironment.isHeadless()) {
            return false;
        }
        if (type >= 0) {
            JOptionPane.showMessageDialog(null, message, title, type);
        }
        return true;
    }
}
