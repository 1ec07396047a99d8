/*
 * Opens the Microservice group's pages the way the Settings dialog does and checks what each one
 * reads from and writes to its store. Two endpoint pages share one edasEndpoint value in the
 * EndpointStore model: one accepts only public endpoints and the other private ones, and each
 * shows the value only when it is of its own kind. The proxy page shows the list kept by
 * EdasProxyProfile and saves it back on apply. Each reopening builds a new root, so what it shows
 * comes from the stores, not from earlier page objects.
 */
package com.tordenix.intellij.config.microservice;

import com.tordenix.intellij.SwingTree;
import com.tordenix.intellij.config.EndpointStore;
import com.tordenix.intellij.config.RootConfigurableProvider;
import com.tordenix.intellij.model.config.EndpointModel;
import com.tordenix.intellij.model.edas.config.EdasProxyModel;
import com.tordenix.intellij.model.edas.config.EdasProxyProfile;
import com.tordenix.intellij.model.edas.config.EdasProxyType;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;

import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class EdasPagesTest {

    @Test
    void endpointPagesKeepPublicAndPrivateEndpointsApart() throws Exception {
        EndpointModel store = ServiceManager.getService(EndpointStore.class).getModel();
        // With a null endpoint, the public page starts with an empty field.
        store.setEdasEndpoint(null);
        Map<String, Configurable> pages = openMicroservicePages();
        // The first text field in each page's component is its endpoint field.
        JTextField edas = SwingTree.all(pages.get("EDAS").createComponent(), JTextField.class).get(0);
        JTextField apsara = SwingTree.all(pages.get("Apsara Stack").createComponent(), JTextField.class).get(0);
        assertEquals("", edas.getText());

        // Spaces around the value are trimmed on apply.
        edas.setText(" sae.cn-beijing.aliyuncs.com ");
        assertTrue(pages.get("EDAS").isModified());
        pages.get("EDAS").apply();
        assertEquals("sae.cn-beijing.aliyuncs.com", store.getEdasEndpoint());

        // a private endpoint belongs to the Apsara Stack page, a public one to the EDAS page
        edas.setText("edas.private.example");
        // The public page refuses a private endpoint by throwing ConfigurationException.
        assertThrows(ConfigurationException.class, () -> pages.get("EDAS").apply());
        apsara.setText("edas.private.example");
        pages.get("Apsara Stack").apply();
        assertEquals("edas.private.example", store.getEdasEndpoint());

        // opened again, each page shows the stored endpoint only when it is its kind
        Map<String, Configurable> again = openMicroservicePages();
        // The stored value is private, so the public page shows an empty field.
        assertEquals("", SwingTree.all(again.get("EDAS").createComponent(), JTextField.class).get(0).getText());
        JTextField apsaraAgain = SwingTree.all(again.get("Apsara Stack").createComponent(), JTextField.class).get(0);
        assertEquals("edas.private.example", apsaraAgain.getText());
        // Each page compares against what it shows after reset, so neither reports a change.
        assertFalse(again.get("EDAS").isModified() || again.get("Apsara Stack").isModified());

        // cleared, the public endpoints of each region are used again
        apsaraAgain.setText("");
        again.get("Apsara Stack").apply();
        // Applying an empty field stores an empty string, not null.
        assertEquals("", store.getEdasEndpoint());
    }

    @Test
    void proxyPageKeepsTheProxyList() throws Exception {
        EdasProxyProfile saved = new EdasProxyProfile();
        saved.getProxyList().add(proxy(EdasProxyType.SSH, "10.0.0.1", "root", null));
        saved.getProxyList().add(proxy(EdasProxyType.KUBERNETES, null, null, "apps"));
        // Saved before any page opens, so the proxy page's reset reads these two entries.
        EdasProxyProfile.save(saved);

        Configurable page = openMicroservicePages().get("EDAS Proxy");
        JTable table = SwingTree.all(page.createComponent(), JTable.class).get(0);
        assertEquals(2, table.getRowCount());
        assertEquals("10.0.0.1:22", table.getValueAt(0, 1));
        assertEquals("apps", table.getValueAt(1, 2));
        assertFalse(page.isModified());

        table.setRowSelectionInterval(0, 0);
        // The Remove button is found by its text among the page's buttons.
        SwingTree.all(page.createComponent(), AbstractButton.class).stream()
                .filter(b -> "Remove".equals(b.getText())).findFirst().get().doClick();
        assertTrue(page.isModified());
        page.apply();
        // After row 0 is removed, only the Kubernetes proxy is left, which load reports through
        // isKubernetesProxy.
        assertTrue(EdasProxyProfile.load().isKubernetesProxy());

        Configurable again = openMicroservicePages().get("EDAS Proxy");
        JTable tableAgain = SwingTree.all(again.createComponent(), JTable.class).get(0);
        assertEquals(1, tableAgain.getRowCount());
        // Column 0 holds the proxy type itself.
        assertEquals(EdasProxyType.KUBERNETES, tableAgain.getValueAt(0, 0));
    }

    /**
     * The Microservice group's pages of a new Settings dialog, by name, each reset as the dialog
     * opens it.
     */
    private static Map<String, Configurable> openMicroservicePages() {
        SearchableConfigurable.Parent root = (SearchableConfigurable.Parent) new RootConfigurableProvider().createConfigurable();
        Map<String, Configurable> pages = new HashMap<>();
        for (Configurable child : root.getConfigurables()) {
            if ("Microservice".equals(child.getDisplayName())) {
                for (Configurable page : ((SearchableConfigurable.Parent) child).getConfigurables()) {
                    // The component is built before reset, so the controls exist when reset fills
                    // them.
                    page.createComponent();
                    page.reset();
                    pages.put(page.getDisplayName(), page);
                }
            }
        }
        // Exactly three pages are expected: the two endpoint pages and the proxy page.
        assertEquals(3, pages.size());
        return pages;
    }

    /**
     * Every proxy built here has port 22; null arguments are passed to the setters as given.
     */
    private static EdasProxyModel proxy(EdasProxyType type, String host, String user, String namespace) {
        EdasProxyModel proxy = new EdasProxyModel();
        proxy.setType(type.getType());
        proxy.setHost(host);
        proxy.setPort(22);
        proxy.setUser(user);
        proxy.setK8sNamespace(namespace);
        return proxy;
    }
}
