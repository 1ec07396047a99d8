/*
 * A text area that paints a list of gray placeholder lines over itself while it is empty. A
 * document listener repaints the area on every text change, so the hint appears and disappears as
 * the text becomes empty or non-empty.
 */
package com.tordenix.intellij.ui.component;

import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBLabel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

public class PlaceHolderTextArea2 extends JTextArea {

    /**
     * Each entry is drawn on its own line, in list order.
     */
    private List<String> placeholders;

    public PlaceHolderTextArea2(List<String> placeholders) {
        this.placeholders = placeholders;
        setFont(new JBLabel().getFont()); // 替换默认的 组件字体
        getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                // Repainting on each edit lets paintComponent redraw the area and add or drop the
                // placeholders.
                PlaceHolderTextArea2.this.invalidate();
                PlaceHolderTextArea2.this.revalidate();
                PlaceHolderTextArea2.this.repaint();
            }
        });
    }

    @Override
    protected void paintComponent(Graphics pG) {
        Graphics2D g = (Graphics2D) pG;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); // 抗锯齿的字体
        // The colour and font are set before the normal painting, and the placeholders are then
        // drawn with them.
        g.setColor(this.getDisabledTextColor());

        g.setFont(new JBLabel().getFont());
        super.paintComponent(pG);
        // Placeholders are drawn only when the area holds no text.
        if (this.getText().length() > 0) { return; }

        // 文本间隔。
        for (int i = 1; i <= placeholders.size(); i++) {
            // Line i has its baseline at i times the maximum ascent, 3 pixels from the left. For
            // example, with an ascent of 14, the lines sit at 14, 28 and 42.
            g.drawString(placeholders.get(i - 1), 3, pG.getFontMetrics().getMaxAscent() * i);
        }
    }
}
