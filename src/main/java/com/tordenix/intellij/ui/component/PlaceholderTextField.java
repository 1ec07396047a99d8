/*
 * A text field that draws a single-line placeholder in the disabled text colour while the field is
 * empty and the placeholder is non-empty. The placeholder is drawn after the normal painting, so
 * it overlays the empty field.
 */
package com.tordenix.intellij.ui.component;

import com.intellij.ui.components.JBLabel;
import com.intellij.util.ui.JBUI;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class PlaceholderTextField extends JTextField {

    private String placeholder;

    /**
     * Only the no-argument constructor switches to the label font; the other constructors keep the
     * field's own font.
     */
    public PlaceholderTextField() {
        super();
        setFont(new JBLabel().getFont());
    }

    public PlaceholderTextField(Document pDoc, String pText, int pColumns) {
        super(pDoc, pText, pColumns);
    }

    public PlaceholderTextField(int pColumns) {
        super(pColumns);
    }

    public PlaceholderTextField(String pText) {
        super(pText);
    }

    public PlaceholderTextField(String pText, int pColumns) {
        super(pText, pColumns);
    }

    public String getPlaceholder() {
        return placeholder;
    }

    @Override
    protected void paintComponent(Graphics pG) {
        super.paintComponent(pG);

        // Nothing is drawn when the placeholder is null or empty, or when the field contains text.
        if (this.placeholder != null && this.placeholder.length() != 0 &&
                this.getText().length() <= 0) {

            Graphics2D g = (Graphics2D) pG;
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(this.getDisabledTextColor());
            Font font = new JBLabel().getFont();
            g.setFont(font);

            FontMetrics fontMetrics = g.getFontMetrics(font);
            int fontHeight = fontMetrics.getHeight();

            int fieldHeight = this.getHeight();

            // Centres the placeholder text vertically. For example, a 30-pixel field and a
            // 16-pixel font height give a margin of 14 and a top offset of 7.
            int margin = fieldHeight - fontHeight;
            int topOffset = margin / 2;

            // The left inset of 6 pixels offsets the text from the border; the insets are built
            // with JBUI.insets.
            Insets insets = JBUI.insets(topOffset, 6, 0, 0);

            // The baseline is the font's maximum ascent plus the top offset. g and pG are the same
            // object, so the label font set above is the one measured.
            g.drawString(this.placeholder, insets.left, pG.getFontMetrics().getMaxAscent() + insets.top);
        }
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }
}
