/*
 * A password field that uses the standard label font and can switch between showing plain text and
 * masked text.
 */
package com.tordenix.intellij.ui.component;

import com.intellij.ui.components.JBPasswordField;

import javax.swing.JLabel;

public class CustomPasswordField extends JBPasswordField {

    public CustomPasswordField() {
        super();
        setFont(new JLabel().getFont());
    }

    /**
     * An echo character of 0 shows the real characters. Otherwise, the default mask is copied from
     * a fresh JBPasswordField.
     */
    public void toggle(boolean ifShow) {
        if (ifShow) {
            setEchoChar((char) 0);
        } else {
            setEchoChar(new JBPasswordField().getEchoChar());
        }
    }

}
