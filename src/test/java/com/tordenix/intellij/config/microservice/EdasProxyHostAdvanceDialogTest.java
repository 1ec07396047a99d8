/*
 * Drives the proxy settings dialog's OK action, checking the order in which it validates fields
 * and what it writes into the EdasProxyModel it was given. A refused OK leaves the dialog not OK
 * and shows an error message, which assertRefused reads after the event queue has run. For a
 * Kubernetes proxy the dialog loads namespaces from the kubeconfig and fills its combo box through
 * the event queue, so the test polls the box and drains the queue.
 */
package com.tordenix.intellij.config.microservice;

import com.tordenix.intellij.SwingTree;
import com.tordenix.intellij.model.edas.config.EdasProxyModel;
import com.tordenix.intellij.model.edas.config.EdasProxyType;
import com.tordenix.standin.KubeApiServer;
import com.intellij.openapi.ui.Messages;

import java.awt.EventQueue;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.tordenix.intellij.SwingTree.field;
import static org.junit.jupiter.api.Assertions.*;

class EdasProxyHostAdvanceDialogTest {

    @Test
    void okChecksEachFieldOfAnSshOrSocksProxy() throws Exception {
        EdasProxyModel ssh = new EdasProxyModel();
        // A new model has type 0, as the final check shows, and is validated as an SSH proxy.
        EdasProxyHostAdvanceDialog dialog = new EdasProxyHostAdvanceDialog(null, ssh);
        JTextField hostPort = field(dialog, "hostPortTxt");
        // Checks run one at a time in a fixed order: empty host and port, non-numeric port, user,
        // password; each fix moves on to the next message.
        assertRefused(dialog, "未设置代理ip端口");
        hostPort.setText("10.0.0.1:ssh");
        assertRefused(dialog, "代理端口非整数");
        // A host without a port is accepted, and the port becomes 22.
        hostPort.setText("10.0.0.1");
        assertRefused(dialog, "未设置SSH账号");
        SwingTree.<JTextField>field(dialog, "userTxt").setText("root");
        assertRefused(dialog, "未设置SSH密码");
        SwingTree.<JTextField>field(dialog, "passwordTxt").setText("pw");
        dialog.doOKAction();
        assertTrue(dialog.isOK());
        // Only after every check passes does the model get type 0, host and port split from the
        // text, user and password.
        assertEquals("0 10.0.0.1:22 root/pw", ssh.getType() + " " + ssh.getHost() + ":" + ssh.getPort() + " "
                + ssh.getUser() + "/" + ssh.getPswd());

        // SOCKS needs no account; without a port it takes 1080
        EdasProxyModel socks = new EdasProxyModel();
        socks.setType(EdasProxyType.SOCKS.getType());
        EdasProxyHostAdvanceDialog socksDialog = new EdasProxyHostAdvanceDialog(null, socks);
        SwingTree.<JTextField>field(socksDialog, "hostPortTxt").setText("proxy.local");
        socksDialog.doOKAction();
        assertTrue(socksDialog.isOK());
        // The user is an empty string, not null, as the trailing space shows.
        assertEquals("1 proxy.local:1080 ", socks.getType() + " " + socks.getHost() + ":" + socks.getPort() + " "
                + socks.getUser());
    }

    @Test
    void kubernetesProxyListsNamespacesOfTheKubeconfig(@TempDir Path dir) throws Exception {
        EdasProxyModel empty = new EdasProxyModel();
        empty.setType(EdasProxyType.KUBERNETES.getType());
        EdasProxyHostAdvanceDialog unset = new EdasProxyHostAdvanceDialog(null, empty);
        SwingTree.<JTextField>field(unset, "configFileTxt").setText("");
        // An empty config path is refused first; a path to a missing file passes that check and is
        // then refused for having no namespace selected.
        assertRefused(unset, "Kubernetes配置文件未设置");
        SwingTree.<JTextField>field(unset, "configFileTxt").setText(dir.resolve("missing").toString());
        assertRefused(unset, "命名空间未选择");

        KubeApiServer server = KubeApiServer.start("kube-system", "default", "apps");
        try {
            Path kubeconfig = dir.resolve("config");
            // The kubeconfig written here points at the local server, which knows the three
            // namespaces given above.
            server.writeKubeconfig(kubeconfig);
            EdasProxyModel k8s = new EdasProxyModel();
            k8s.setType(EdasProxyType.KUBERNETES.getType());
            k8s.setConfigFile(kubeconfig.toString());
            EdasProxyHostAdvanceDialog dialog = new EdasProxyHostAdvanceDialog(null, k8s);
            JComboBox<String> namespaces = field(dialog, "k8sNamespaceCombo");
            // Polls up to 400 times at 50 ms, about 20 seconds, until the box holds the fixed
            // first entry plus three namespaces; invokeAndWait lets pending event-queue updates
            // run.
            for (int i = 0; i < 400 && namespaces.getItemCount() < 4; i++) {
                Thread.sleep(50);
                EventQueue.invokeAndWait(() -> { });
            }
            List<String> items = new ArrayList<>();
            for (int i = 0; i < namespaces.getItemCount(); i++) {
                items.add(namespaces.getItemAt(i));
            }
            // The namespaces follow the fixed first entry sorted by name, not in the order the
            // server was given them.
            assertEquals(List.of("--请选择用于部署代理的命名空间--", "apps", "default", "kube-system"), items);
            // With no namespace in the model, default is the selected item.
            assertEquals("default", namespaces.getSelectedItem());
            namespaces.setSelectedItem("apps");
            dialog.doOKAction();
            assertTrue(dialog.isOK());
            // OK stores the chosen namespace and the config path in the model.
            assertEquals("apps " + kubeconfig, k8s.getK8sNamespace() + " " + k8s.getConfigFile());
        } finally {
            server.stop();
        }

        // a kubeconfig that cannot be read keeps the stored namespace
        EdasProxyModel stored = new EdasProxyModel();
        stored.setType(EdasProxyType.KUBERNETES.getType());
        stored.setConfigFile(dir.resolve("missing").toString());
        stored.setK8sNamespace("apps");
        EdasProxyHostAdvanceDialog kept = new EdasProxyHostAdvanceDialog(null, stored);
        // Waits for the failed load of the missing file and then drains the event queue; the
        // stored namespace apps must still be selected for OK to pass.
        Thread.sleep(2000);
        EventQueue.invokeAndWait(() -> { });
        kept.doOKAction();
        assertTrue(kept.isOK());
    }

    /**
     * Clicks OK and drains the event queue so the message is shown, then checks the dialog is not
     * OK and shows exactly that message.
     */
    private static void assertRefused(EdasProxyHostAdvanceDialog dialog, String message) throws Exception {
        dialog.doOKAction();
        EventQueue.invokeAndWait(() -> { });
        assertFalse(dialog.isOK());
        assertEquals(message, Messages.getLastMessage());
    }
}
