/*
 * Shows a modal notice that a host connection timed out, with the hint text taken from the prompt
 * resource bundle, and offers only an OK button.
 */
package com.tordenix.intellij.ui;

import com.tordenix.commons.resource.InformationPromptResourceBundle;
import com.tordenix.commons.resource.InformationPromptResourceProperties;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Tells that a host did not answer in time and what to check.
 */
public class ConnectTimeoutDialog extends DialogWrapper {
    private JPanel panel;

    public ConnectTimeoutDialog() {
        // The cast picks the Project constructor, so the dialog is not tied to any project.
        super((Project) null);
        // The panel must exist before init, because init asks createCenterPanel for it.
        setupUi();
        setTitle("Connection Timed Out");
        init();
    }

    @Override
    protected Action @NotNull [] createActions() {
        // Only OK is offered, replacing the default OK and Cancel pair.
        return new Action[]{getOKAction()};
    }

    @Override
    protected JComponent createCenterPanel() {
        return panel;
    }

    private void setupUi() {
        panel = new JPanel();
        panel.setLayout(new GridLayoutManager(1, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        JLabel label = new JLabel(InformationPromptResourceBundle.getStringMessage(InformationPromptResourceProperties.PROMPT_CONNECT_TIMEOUT));
        panel.add(label, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    }
}
