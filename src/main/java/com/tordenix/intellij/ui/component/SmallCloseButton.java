/*
 * A button that shows the close icon loaded from the classpath. When clicked, it hides the one
 * component set as its target.
 */
package com.tordenix.intellij.ui.component;

import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

public class SmallCloseButton extends JButton {

    public SmallCloseButton() {
        super(new ImageIcon(SmallCloseButton.class.getResource("/icons/close.png")));
    }

    public void setTarget(JComponent component) {
        // Removing every existing listener first means each call replaces the previous target
        // instead of adding another.
        Arrays.stream(getActionListeners()).forEach(this::removeActionListener);

        addActionListener(e -> component.setVisible(false));
    }
}
