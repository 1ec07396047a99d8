package com.tordenix.intellij.config.microservice;

import com.tordenix.intellij.model.edas.config.EdasProxyModel;
import com.tordenix.intellij.model.edas.config.EdasProxyType;
import com.tordenix.intellij.util.FileChooseUtils;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.ui.components.JBPasswordField;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import io.kubernetes.client.ApiClient;
import io.kubernetes.client.Configuration;
import io.kubernetes.client.apis.CoreV1Api;
import io.kubernetes.client.models.V1Namespace;
import io.kubernetes.client.models.V1NamespaceList;
import io.kubernetes.client.util.Config;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.swingx.JXHyperlink;
import org.jetbrains.annotations.Nullable;

public class EdasProxyHostAdvanceDialog extends DialogWrapper {

    private static final String HELP_LINK = "https://help.aliyun.com/document_detail/196908.html";

    private static final String TITLE = "代理配置";

    private static final String KUBERNETES_NAMESPACE_TIPS = "--请选择用于部署代理的命名空间--";

    private static final String KUBERNETES_DEFAULT_CONFIG = System.getProperty("user.home") + File.separator + ".kube"
            + File.separator + "config";

    private volatile EdasProxyModel proxyModel;

    private JPanel rootPanel;

    private JTextField hostPortTxt;

    private JTextField userTxt;

    private JPasswordField passwordTxt;

    private JComboBox<EdasProxyType> typeCombo;

    private JPanel proxyPanel;

    private JPanel normalProxyPanel;

    private JComboBox<String> k8sNamespaceCombo;

    private JPanel k8sProxyPanel;

    private JTextField configFileTxt;

    private JButton browseButton;

    private JButton helpLinkButton;

    private Project project;

    public EdasProxyHostAdvanceDialog(Project project, EdasProxyModel proxyModel) {
        super(project);
        this.project = project;
        $$$setupUI$$$();
        init();
        setTitle(TITLE);
        this.proxyModel = proxyModel;
        setComponentValues();
        addListeners();
        loadComponentValues();
    }

    private void addListeners() {
        typeCombo.addItemListener(
                new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        if (e.getStateChange() == ItemEvent.SELECTED) {
                            EdasProxyType type = (EdasProxyType) typeCombo.getSelectedItem();
                            if (type == null) {
                                return;
                            }
                            if (type == EdasProxyType.SOCKS) {
                                setSocksHints();
                            } else {
                                clearSocksHints();
                            }

                            if (type.getType() == EdasProxyType.KUBERNETES.getType()) {
                                k8sProxyPanel.setVisible(true);
                                normalProxyPanel.setVisible(false);

                                String configFile = configFileTxt.getText();
                                if (StringUtils.isNotBlank(configFile)) {
                                    String targetNamespace = (String) k8sNamespaceCombo.getSelectedItem();
                                    loadNamespace(configFile, targetNamespace);
                                }
                            } else {
                                k8sProxyPanel.setVisible(false);
                                normalProxyPanel.setVisible(true);
                            }
                        }
                    }
                }
        );

        browseButton.addActionListener(
                e -> {
                    Optional<String> configFileOpt = FileChooseUtils.chooseFile(project);
                    if (configFileOpt.isPresent()) {
                        String configFile = configFileOpt.get();
                        configFileTxt.setText(configFile);
                        String targetNamespace = (String) k8sNamespaceCombo.getSelectedItem();
                        loadNamespace(configFile, targetNamespace);
                    }
                }
        );

        configFileTxt.addFocusListener(
                new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        String configFile;
                        if (configFileTxt.getText() != null) {
                            configFile = configFileTxt.getText().trim();
                            String targetNamespace = (String) k8sNamespaceCombo.getSelectedItem();
                            loadNamespace(configFile, targetNamespace);
                        }
                    }
                }
        );
    }

    private void loadComponentValues() {
        EdasProxyType type = (EdasProxyType) typeCombo.getSelectedItem();
        String configFile = configFileTxt.getText();
        if (type != null && type.getType() == EdasProxyType.KUBERNETES.getType() && StringUtils.isNotBlank(configFile)) {
            String targetNamespace = (String) k8sNamespaceCombo.getSelectedItem();
            loadNamespace(configFile, targetNamespace);
        }
    }

    private void setComponentValues() {
        typeCombo.addItem(EdasProxyType.SSH);
        typeCombo.addItem(EdasProxyType.SOCKS);
        typeCombo.addItem(EdasProxyType.KUBERNETES);
        if (proxyModel.getType() == EdasProxyType.SSH.getType()) {
            typeCombo.setSelectedItem(EdasProxyType.SSH);
            normalProxyPanel.setVisible(true);
            k8sProxyPanel.setVisible(false);
        } else if (proxyModel.getType() == EdasProxyType.SOCKS.getType()) {
            typeCombo.setSelectedItem(EdasProxyType.SOCKS);
            setSocksHints();
            normalProxyPanel.setVisible(true);
            k8sProxyPanel.setVisible(false);
        } else {
            typeCombo.setSelectedItem(EdasProxyType.KUBERNETES);
            normalProxyPanel.setVisible(false);
            k8sProxyPanel.setVisible(true);
        }

        if (StringUtils.isNotEmpty(proxyModel.getHost())) {
            hostPortTxt.setText(proxyModel.getHost() + ":" + proxyModel.getPort());
        }
        if (StringUtils.isNotEmpty(proxyModel.getUser())) {
            userTxt.setText(proxyModel.getUser());
            passwordTxt.setText(proxyModel.getPswd());
        }
        if (StringUtils.isNotEmpty(proxyModel.getK8sNamespace())) {
            k8sNamespaceCombo.addItem(proxyModel.getK8sNamespace());
        } else {
            k8sNamespaceCombo.addItem(KUBERNETES_NAMESPACE_TIPS);
        }
        if (StringUtils.isNotEmpty(proxyModel.getConfigFile())) {
            configFileTxt.setText(proxyModel.getConfigFile());
        } else if (new File(KUBERNETES_DEFAULT_CONFIG).exists()) {
            configFileTxt.setText(KUBERNETES_DEFAULT_CONFIG);
        }
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    @Override
    protected void doOKAction() {
        try {
            EdasProxyType type = (EdasProxyType) typeCombo.getSelectedItem();
            if (type == null) {
                throw new RuntimeException("未选择代理类型");
            }
            if (type.getType() == EdasProxyType.KUBERNETES.getType()) {
                persistK8sProxyParams();
            } else {
                persistNormalProxyParams();
            }
            super.doOKAction();
        } catch (Throwable t) {
            alertError(t.getMessage());
        }
    }

    private void persistK8sProxyParams() {
        String namespace = (String) k8sNamespaceCombo.getSelectedItem();
        if (StringUtils.isEmpty(configFileTxt.getText())) {
            throw new RuntimeException("Kubernetes配置文件未设置");
        }
        if (namespace == null || KUBERNETES_NAMESPACE_TIPS.equals(namespace)) {
            throw new RuntimeException("命名空间未选择");
        }

        proxyModel.setType(EdasProxyType.KUBERNETES.getType());
        proxyModel.setK8sNamespace(namespace);
        proxyModel.setConfigFile(configFileTxt.getText().trim());
    }

    private void persistNormalProxyParams() {
        EdasProxyType type = (EdasProxyType) typeCombo.getSelectedItem();
        String host = "", user = "", password = "";
        int port = 0;

        String hostPort = hostPortTxt.getText();
        if (StringUtils.isEmpty(hostPort)) {
            throw new RuntimeException("未设置代理ip端口");
        }
        String[] parts = hostPort.split(":");
        if (hostPort.contains(":")) {
            host = parts[0];
            try {
                port = Integer.parseInt(parts[1]);
            } catch (Throwable t) {
                throw new RuntimeException("代理端口非整数");
            }
        } else {
            host = hostPort;
            // no port given: use the standard SSH or SOCKS port
            port = (type.getType() == EdasProxyType.SSH.getType()) ? 22 : 1080;
        }

        if (StringUtils.isNotEmpty(userTxt.getText())) {
            user = userTxt.getText().trim();
        } else if (type.getType() == EdasProxyType.SSH.getType()) {
            throw new RuntimeException("未设置SSH账号");
        }

        if (StringUtils.isNotEmpty(passwordTxt.getText())) {
            password = passwordTxt.getText();
        } else if (type.getType() == EdasProxyType.SSH.getType()) {
            throw new RuntimeException("未设置SSH密码");
        }

        proxyModel.setType(type.getType());
        proxyModel.setHost(host);
        proxyModel.setPort(port);
        proxyModel.setUser(user);
        proxyModel.setPswd(password);
    }

    public EdasProxyModel getProxyModel() {
        return proxyModel;
    }

    private void alertError(final String msg) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                Messages.showErrorDialog(msg, TITLE);
            }
        }, ModalityState.any());
    }

    private void createUIComponents() {
        userTxt = new JBTextField();
        passwordTxt = new JBPasswordField();
        helpLinkButton = new JXHyperlink();
        helpLinkButton.setText("帮助文档");
        try {
            ((JXHyperlink) helpLinkButton).setURI(URI.create(HELP_LINK));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void setSocksHints() {
        ((JBTextField) userTxt).getEmptyText().setText("SOCKS代理如无认证可省略此配置");
        ((JBPasswordField) passwordTxt).getEmptyText().setText("SOCKS代理如无认证可省略此配置");
    }

    private void clearSocksHints() {
        ((JBTextField) userTxt).getEmptyText().setText("");
        ((JBPasswordField) passwordTxt).getEmptyText().setText("");
    }

    private void loadNamespace(String configFile, String selectedNamespace) {
        try {
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                List<String> namespaces = getNamespaces(configFile);
                                if (!namespaces.isEmpty()) {
                                    ApplicationManager.getApplication().invokeLater(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    k8sNamespaceCombo.removeAllItems();
                                                    String defaultNamespace = null;
                                                    for (String namespace : namespaces) {
                                                        if ("default".equals(namespace)) {
                                                            defaultNamespace = namespace;
                                                        }
                                                        k8sNamespaceCombo.addItem(namespace);
                                                    }
                                                    if (selectedNamespace != null && !KUBERNETES_NAMESPACE_TIPS.equals(selectedNamespace)) {
                                                        k8sNamespaceCombo.setSelectedItem(selectedNamespace);
                                                    } else {
                                                        if (defaultNamespace != null) {
                                                            k8sNamespaceCombo.setSelectedItem(defaultNamespace);
                                                        } else {
                                                            k8sNamespaceCombo.setSelectedIndex(0);
                                                        }
                                                    }
                                                }
                                            },
                                            ModalityState.any()
                                    );
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
            ).start();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private List<String> getNamespaces(String configFile) {
        List<String> namespaces = new ArrayList<>();
        try {
            CoreV1Api api = getK8sApi(configFile);
            V1NamespaceList list = api
                    .listNamespace(true, null, null, null, null, 0, null, 10, false);
            for (V1Namespace namespace : list.getItems()) {
                namespaces.add(namespace.getMetadata().getName());
            }
            Collections.sort(namespaces);
        } catch (Throwable t) {
            t.printStackTrace();
            // An unreadable config or unreachable cluster leaves the combo and its namespace as they are.
            return Collections.emptyList();
        }
        namespaces.add(0, KUBERNETES_NAMESPACE_TIPS);
        return namespaces;
    }

    private CoreV1Api getK8sApi(String configFile) throws IOException {
        ApiClient client = Config.fromConfig(configFile);
        Configuration.setDefaultApiClient(client);
        return new CoreV1Api(client);
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        rootPanel = new JPanel();
        rootPanel.setLayout(new GridLayoutManager(5, 3, new Insets(0, 0, 0, 0), -1, -1));
        final JLabel label1 = new JLabel();
        label1.setText("SSH代理使用SSH通道，需配置SSH账号及密码；");
        rootPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        rootPanel.add(spacer1, new GridConstraints(4, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JLabel label2 = new JLabel();
        label2.setText("SOCKS代理使用SOCKS通道，如无认证可不设置账号密码；");
        rootPanel.add(label2, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        proxyPanel = new JPanel();
        proxyPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
        rootPanel.add(proxyPanel, new GridConstraints(3, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(450, -1), null));
        final JLabel label3 = new JLabel();
        label3.setText("代理类型：");
        proxyPanel.add(label3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(100, -1), new Dimension(100, -1), new Dimension(100, -1)));
        typeCombo = new JComboBox();
        proxyPanel.add(typeCombo, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        normalProxyPanel = new JPanel();
        normalProxyPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
        proxyPanel.add(normalProxyPanel, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label4 = new JLabel();
        label4.setText("代理IP和端口：");
        normalProxyPanel.add(label4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(100, -1), new Dimension(100, -1), new Dimension(100, -1)));
        hostPortTxt = new JTextField();
        normalProxyPanel.add(hostPortTxt, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel label5 = new JLabel();
        label5.setText("账号：");
        normalProxyPanel.add(label5, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(100, -1), new Dimension(100, -1), new Dimension(100, -1)));
        normalProxyPanel.add(userTxt, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel label6 = new JLabel();
        label6.setText("密码：");
        normalProxyPanel.add(label6, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(100, -1), new Dimension(100, -1), new Dimension(100, -1)));
        normalProxyPanel.add(passwordTxt, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        k8sProxyPanel = new JPanel();
        k8sProxyPanel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1));
        proxyPanel.add(k8sProxyPanel, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label7 = new JLabel();
        label7.setText("命名空间：");
        k8sProxyPanel.add(label7, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        k8sNamespaceCombo = new JComboBox();
        k8sProxyPanel.add(k8sNamespaceCombo, new GridConstraints(1, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label8 = new JLabel();
        label8.setText("配置文件：");
        k8sProxyPanel.add(label8, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(100, -1), new Dimension(100, -1), new Dimension(100, -1)));
        configFileTxt = new JTextField();
        k8sProxyPanel.add(configFileTxt, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        browseButton = new JButton();
        browseButton.setText("Browse");
        k8sProxyPanel.add(browseButton, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label9 = new JLabel();
        label9.setText("Kubernetes代理使用代理Pod通道，需本地具备kubectl环境；");
        rootPanel.add(label9, new GridConstraints(2, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        helpLinkButton.setText("帮助文档");
        rootPanel.add(helpLinkButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer2 = new Spacer();
        rootPanel.add(spacer2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
