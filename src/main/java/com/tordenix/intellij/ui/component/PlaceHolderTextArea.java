/*
 * A text area that starts out holding its placeholder as real gray text. On its first focus gain,
 * it clears the text and switches to black. Afterwards, getText reports null whenever the content
 * equals the placeholder.
 */
package com.tordenix.intellij.ui.component;

import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBLabel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextArea;

public class PlaceHolderTextArea extends JTextArea {
    /**
     * Set on the first focus gain, so the clearing happens only once; later focus changes keep the
     * user's text.
     */
    private boolean focused = false;
    private final String defaultStr;

    public PlaceHolderTextArea(String placeholder) {
        super(placeholder);
        this.defaultStr = placeholder;

        setForeground(JBColor.GRAY);
        setFont(new JBLabel().getFont()); // 替换默认的 组件字体
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (!focused) {
                    PlaceHolderTextArea.this.setText(null);
                    focused = true;
                    PlaceHolderTextArea.this.setForeground(JBColor.BLACK);
                }
            }
        });
    }

    @Override
    public String getText() {
        String text = super.getText();
        // The placeholder text is reported as null, including when it is still showing because the
        // area never gained focus.
        if (defaultStr.equals(text)) { return null; }
        return text;
    }
}
