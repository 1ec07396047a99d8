/*
 * A non-modal-parent dialog whose center panel is a component supplied by the caller.
 */
package com.tordenix.intellij.ui.component;

import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public class SimpleDialog extends DialogWrapper {
    private final JComponent component;

    public SimpleDialog(JComponent component) {
        // Passing false to DialogWrapper means this dialog cannot be a parent of other dialogs.
        super(false);
        this.component = component;
        // init calls createCenterPanel, so the component field must be assigned before this call.
        init();
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return component;
    }
}
