package com.tordenix.intellij.config.microservice;

import com.tordenix.intellij.config.AbstractConfigurable;
import com.tordenix.intellij.config.EndpointStore;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nls;

/**
 * EDAS page: the public EDAS endpoint SAE calls and the connect JVM params go to. The Apsara Stack
 * page edits the same stored endpoint when it is a private one.
 */
public class EdasConfigurable extends AbstractConfigurable {
    private static final String PUBLIC_ENDPOINT_SUFFIX = ".aliyuncs.com";

    // true on the Apsara Stack page, which edits private endpoints
    private final boolean apsaraStack;

    private JPanel panel;

    private JTextField endpointTextField;

    public EdasConfigurable() {
        this(false);
    }

    EdasConfigurable(boolean apsaraStack) {
        this.apsaraStack = apsaraStack;
        setupUi();
    }

    /**
     * A private (Apsara Stack) endpoint is one that does not end in ".aliyuncs.com".
     */
    static boolean isPrivateEndpoint(String endpoint) {
        return !endpoint.endsWith(PUBLIC_ENDPOINT_SUFFIX);
    }

    /**
     * The stored endpoint when it is the kind this page edits, otherwise blank.
     */
    private String getShownEndpoint() {
        String endpoint = getEndpointStore().getModel().getEdasEndpoint();
        endpoint = endpoint == null ? "" : endpoint.trim();
        return !endpoint.isEmpty() && isPrivateEndpoint(endpoint) == apsaraStack ? endpoint : "";
    }

    private EndpointStore getEndpointStore() {
        return ServiceManager.getService(EndpointStore.class);
    }

    @Override
    public JComponent createComponent() {
        return panel;
    }

    @Override
    public boolean isModified() {
        return !endpointTextField.getText().trim().equals(getShownEndpoint());
    }

    /**
     * Blank clears the endpoint, so each region's public endpoint is used again.
     */
    @Override
    public void apply() throws ConfigurationException {
        String endpoint = endpointTextField.getText().trim();
        if (!endpoint.isEmpty() && isPrivateEndpoint(endpoint) != apsaraStack) {
            throw new ConfigurationException(apsaraStack
                    ? "An Apsara Stack endpoint does not end in " + PUBLIC_ENDPOINT_SUFFIX + "; set it on the EDAS page"
                    : "A private endpoint does not end in " + PUBLIC_ENDPOINT_SUFFIX + "; set it on the Apsara Stack page");
        }
        getEndpointStore().getModel().setEdasEndpoint(endpoint);
    }

    @Override
    public void reset() {
        endpointTextField.setText(getShownEndpoint());
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return apsaraStack ? "Apsara Stack" : "EDAS";
    }

    // Endpoint label and field on the top row, a hint below, a spacer filling the rest
    private void setupUi() {
        panel = new JPanel();
        panel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
        JLabel label = new JLabel();
        label.setText(apsaraStack ? "Apsara Stack endpoint:" : "EDAS endpoint:");
        panel.add(label, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        endpointTextField = new JTextField();
        panel.add(endpointTextField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JLabel hint = new JLabel();
        hint.setText(apsaraStack
                ? "The EDAS endpoint of your Apsara Stack (private cloud), e.g. edas.example.com"
                : "Leave blank to use each region's public endpoint, e.g. sae.cn-hangzhou.aliyuncs.com");
        panel.add(hint, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panel.add(new Spacer(), new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }
}
