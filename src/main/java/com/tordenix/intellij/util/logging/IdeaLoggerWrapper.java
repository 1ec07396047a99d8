/*
 * Lazily creates one shared log panel, a row holding a clear button above a scrollable read-only
 * text pane, and appends messages to that pane in a color chosen by log level. The constructor
 * calls setupUI first because every later step uses the textPane and clearButton it creates. The
 * four styles are registered once on the pane and reused by every append call. The append method
 * picks the style on the calling thread and then hands the actual insert to
 * ExecutionUtils.invokeLaterIfNeeded. Tool window content obtains the panel through getPanel.
 */
package com.tordenix.intellij.util.logging;

import com.tordenix.intellij.util.ExecutionUtils;
import com.tordenix.intellij.util.enums.LogLevel;
import com.intellij.ui.JBColor;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Shared log panel that shows messages in a read-only text pane, colored by log level.
 */
public class IdeaLoggerWrapper {
    /**
     * Created on the first getInstance call and reused afterwards, so every caller writes into the
     * same text pane.
     */
    private static IdeaLoggerWrapper IDEA_LOGGER;

    private JPanel panel;
    private JTextPane textPane;
    private JButton clearButton;

    /**
     * Registered on textPane in the constructor; each style sets only a foreground color and has
     * no parent style.
     */
    private final Style debugStyle;
    private final Style infoStyle;
    private final Style warnStyle;
    private final Style errorStyle;

    public static IdeaLoggerWrapper getInstance() {
        if (IDEA_LOGGER == null) {
            IDEA_LOGGER = new IdeaLoggerWrapper();
        }
        return IDEA_LOGGER;
    }

    /**
     * setupUI has to run before anything else here, since textPane and clearButton are still null
     * until it builds them.
     */
    private IdeaLoggerWrapper() {
        setupUI();
        textPane.setEditable(false);
        debugStyle = textPane.addStyle("debug", null);
        infoStyle = textPane.addStyle("info", null);
        warnStyle = textPane.addStyle("warn", null);
        errorStyle = textPane.addStyle("error", null);
        StyleConstants.setForeground(debugStyle, JBColor.BLUE);
        StyleConstants.setForeground(infoStyle, JBColor.BLACK);
        StyleConstants.setForeground(warnStyle, JBColor.ORANGE);
        StyleConstants.setForeground(errorStyle, JBColor.RED);
        // The clear button removes all logged text; later messages start again at offset zero.
        clearButton.addActionListener(e -> textPane.setText(null));
    }

    /**
     * Log a message with given log level.
     *
     * @param logLevel Log level, selects the text color.
     * @param text     Log message.
     */
    public void append(LogLevel logLevel, String text) {
        StyledDocument styledDocument = textPane.getStyledDocument();
        Style style;
        // TRACE shares the blue debug style, and any level not listed falls back to the info
        // style; a null logLevel throws NullPointerException here, before anything is queued.
        switch (logLevel) {
            case ERROR:
                style = errorStyle;
                break;
            case WARN:
                style = warnStyle;
                break;
            case INFO:
                style = infoStyle;
                break;
            case DEBUG:
                style = debugStyle;
                break;
            case TRACE:
                style = debugStyle;
                break;
            default:
                style = infoStyle;
        }

        // The end offset is read when the runnable runs, not when append is called, so each
        // message lands after whatever text is in the pane at that moment.
        ExecutionUtils.invokeLaterIfNeeded(() -> {
            try {
                // Insertion at the current length is expected to be in range; a
                // BadLocationException drops that one message without any other effect.
                styledDocument.insertString(styledDocument.getLength(), text, style);
            } catch (BadLocationException e) {
                // do nothing, ignore
            }
        });
    }

    public JPanel getPanel() {
        return panel;
    }


    /**
     * Builds the panel layout: a clear button row above the scrollable text pane.
     *
     * @noinspection ALL
     */
    private void setupUI() {
        panel = new JPanel();
        // Two rows in one column: row 0 holds the button bar and row 1 holds the scroll pane,
        // which fills and grows in both directions.
        panel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JScrollPane scrollPane1 = new JScrollPane();
        panel.add(scrollPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        textPane = new JTextPane();
        scrollPane1.setViewportView(textPane);
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        clearButton = new JButton();
        clearButton.setBorderPainted(false);
        clearButton.setText("X");
        // The button is pinned to the left with a 20 by 20 preferred and maximum size, and the
        // spacer in column 1 takes up the remaining width.
        panel1.add(clearButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(20, 20), new Dimension(20, 20)));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same root panel as getPanel.
        return panel;
    }

}
