// Stand-in for the IDE's ConsoleViewImpl: a read-only text pane that appends text in its content type's colour.
package com.intellij.execution.impl;

import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class ConsoleViewImpl extends JPanel {
    private static final String HYPERLINK = "hyperlink";
    private final JTextPane textPane = new JTextPane();

    /**
     * The viewer flag is ignored and the pane is always read-only, while the IDE's console accepts
     * typed input when it is false.
     */
    public ConsoleViewImpl(Project project, boolean viewer) {
        super(new BorderLayout());
        textPane.setEditable(false);
        textPane.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                AttributeSet attributes = textPane.getStyledDocument().getCharacterElement(textPane.viewToModel2D(e.getPoint())).getAttributes();
                Object link = attributes.getAttribute(HYPERLINK);
                if (link instanceof HyperlinkInfo) {
                    ((HyperlinkInfo) link).navigate(project);
                }
            }
        });
        add(new JScrollPane(textPane), BorderLayout.CENTER);
    }

    public JComponent getComponent() {
        return this;
    }

    /**
     * Text goes into the document at once, while the IDE's console buffers output and flushes it
     * later.
     */
    public void print(String text, ConsoleViewContentType contentType) {
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        StyleConstants.setForeground(attributes, contentType.getForeground());
        insert(text, attributes);
    }

    /** Appends the text as a link: clicking it calls info.navigate. */
    public void printHyperlink(String text, HyperlinkInfo info) {
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        StyleConstants.setForeground(attributes, Color.BLUE);
        StyleConstants.setUnderline(attributes, true);
        attributes.addAttribute(HYPERLINK, info);
        insert(text, attributes);
    }

    private void insert(String text, AttributeSet attributes) {
        StyledDocument document = textPane.getStyledDocument();
        try {
            document.insertString(document.getLength(), text, attributes);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }
}
