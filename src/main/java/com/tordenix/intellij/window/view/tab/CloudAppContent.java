package com.tordenix.intellij.window.view.tab;

import com.intellij.ui.content.impl.ContentImpl;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The Cloud App tab; it holds only the sale banner.
 */
public class CloudAppContent extends ContentImpl {
    private final JPanel root = new JPanel(new BorderLayout());

    public CloudAppContent() {
        super(null, "Cloud App", false);
    }

    @Override
    public JComponent getComponent() {
        return root;
    }
}
