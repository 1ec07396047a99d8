package com.tordenix.intellij.window.view.dialog;

import com.tordenix.commons.exception.ConnectTimeoutException;
import com.tordenix.commons.host.model.Host;
import com.tordenix.commons.host.model.Profile;
import com.tordenix.commons.host.model.Tag;
import com.tordenix.commons.resource.InformationPromptResourceBundle;
import com.tordenix.commons.resource.InformationPromptResourceProperties;
import com.tordenix.commons.ssh.HostSettings;
import com.tordenix.commons.util.CommonUtils;
import com.tordenix.intellij.model.Machine;
import com.tordenix.intellij.model.MachineType;
import com.tordenix.intellij.service.PersistService;
import com.tordenix.intellij.task.ILogImpl;
import com.tordenix.intellij.ui.AddAndPropertiesAdvancedWrapper;
import com.tordenix.intellij.ui.ConnectTimeoutDialog;
import com.tordenix.intellij.ui.SshProfilePanelWrapper;
import com.tordenix.intellij.ui.TagPanelWrapper;
import com.tordenix.intellij.ui.TargetTableWrapper;
import com.tordenix.intellij.ui.component.PlaceholderTextField;
import com.tordenix.intellij.util.CustomTipsDialogUtils;
import com.tordenix.intellij.util.ExceptionUtils;
import com.tordenix.intellij.util.ExecutionUtils;
import com.tordenix.intellij.util.SshUtils;
import com.tordenix.intellij.util.StringUtils;
import com.tordenix.intellij.util.UiUtils;
import com.tordenix.intellij.window.view.tab.HostContent;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdesktop.swingx.JXHyperlink;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PropertiesDialog extends DialogWrapper {

    private static Logger logger = LogManager.getLogger(PropertiesDialog.class);
    private JPanel panel;
    private JPanel sshProfilePanel;
    private JPanel targetTablePanel;
    private JTextField portTextField;
    private JTabbedPane tabbedPane;
    private JButton toAdvancedLink;

    private TargetTableWrapper targetTableWrapper;
    private TagPanelWrapper tagPanelWrapper;
    private SshProfilePanelWrapper sshProfilePanelWrapper;
    private AddAndPropertiesAdvancedWrapper advancedWrapper;
    private final Machine machine;
    private PersistService services;

    public PropertiesDialog(Machine machine, Project project) {
        super(project);
        this.machine = machine;
        // 外观设计中自定义控件的初始化
        $$$setupUI$$$();
        services = ServiceManager.getService(PersistService.class);
        targetTableWrapper.setInstance(machine);
        this.setTitle("Properties");
        this.setOKButtonText("Save");
        // 按钮监听器
        addListeners();
        super.init();

        advancedWrapper = new AddAndPropertiesAdvancedWrapper(machine);
        tabbedPane.add("Advanced", advancedWrapper.getPanel());

        tagPanelWrapper = advancedWrapper.getTagPanelWrapper();

        // 恢复界面状态
        try {
            restore();
        } catch (Exception e) {
            logger.error("failed to initialize dialog", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 恢复界面状态
     *
     * @throws Exception the exception
     */
    private void restore() throws Exception {
        Host host;
        if (machine.type == MachineType.ECS) {
            List<Host> ecsHosts = services.getHostService().list(MachineType.ECS.id, 1, 10, 0, SshUtils.getPublicOrPrivateIp(machine.ecsInstance));
            if (ecsHosts.isEmpty()) {
                sshProfilePanelWrapper.getCreateNewProfileRadioButton().setSelected(true);
                sshProfilePanelWrapper.profileRadioButtonSelected(true);
                return;
            }
            host = ecsHosts.get(0);
        } else {
            host = machine.host;
            Optional<Tag> tagOptional = IntStream.iterate(0, i -> i + 1)
                    .limit(tagPanelWrapper.getTagComboBox().getItemCount())
                    .mapToObj(tagPanelWrapper.getTagComboBox()::getItemAt)
                    .filter(Objects::nonNull)
                    .filter(t -> {
                        if(host.getTag() != null) {
                            return t.getName().equals(host.getTag().getName());
                        }
                        return false;
                    })
                    .findAny();
            if (tagOptional.isPresent()) {
                tagPanelWrapper.getUseExistTagRadioButton().setSelected(true);
                tagPanelWrapper.radioButtonSelected(false);
                tagPanelWrapper.getTagComboBox().setSelectedItem(tagOptional.get());
            } else {
                tagPanelWrapper.getCreateNewTagRadioButton().setSelected(true);
                tagPanelWrapper.radioButtonSelected(true);
            }
        }
        portTextField.setText(Integer.toString(host.getPort()));
        if (tagPanelWrapper != null) {
            tagPanelWrapper.setDescriptionTextField(host.getRemark());
        }
        if (host.getProfile() != null) {
            IntStream.iterate(0, i -> i + 1)
                    .limit(sshProfilePanelWrapper.getProfileComboBox().getItemCount())
                    .mapToObj(sshProfilePanelWrapper.getProfileComboBox()::getItemAt)
                    .filter(p -> p.getId() == host.getProfile().getId())
                    .findAny()
                    .ifPresent(p -> sshProfilePanelWrapper.getProfileComboBox().setSelectedItem(p));
        } else {
            sshProfilePanelWrapper.getCreateNewProfileRadioButton().setSelected(true);
            sshProfilePanelWrapper.profileRadioButtonSelected(true);
        }
    }

    /**
     * 表单校验
     */
    @NotNull
    @Override
    protected List<ValidationInfo> doValidateAll() {
        List<ValidationInfo> validations = sshProfilePanelWrapper.validate();
        validations.addAll(advancedWrapper.validateAll());

        if (!StringUtils.isBlank(portTextField.getText())) {
            try {
                int port = Integer.valueOf(portTextField.getText());
                if (port < 1 || port > 65535) {
                    validations.add(new ValidationInfo(InformationPromptResourceBundle.getStringMessage(InformationPromptResourceProperties.HOST_PORT_OUT_OF_RANGE), portTextField));
                }
            } catch (NumberFormatException e) {
                validations.add(new ValidationInfo(InformationPromptResourceBundle.getStringMessage(InformationPromptResourceProperties.HOST_PORT_INVALID), portTextField));
            }
        }

        if (machine.type == MachineType.HOST) {
            if (machine.host.getAddress() == null) {
                validations.add(new ValidationInfo("IP Address Cannot be null", targetTablePanel));
            }
        }

        // 仅提示第一个存在校验错误的控件，这里是将JScrollPane对应转化为tabbedPane进行提示。
        validations.stream().filter(v -> v.component instanceof JScrollPane).findFirst().ifPresent(v ->
                validations.add(new ValidationInfo(v.message, tabbedPane))
        );

        return validations;
    }

    /**
     * 保存后更新机器列表
     */
    @Override
    protected void doOKAction() {
        try {
            int port = StringUtils.isBlank(portTextField.getText()) ? 22 : Integer.valueOf(portTextField.getText());

            // 如果用户没有选择跳板机的话, 设置为 0
            int proxyId = advancedWrapper.getSelectedProxy() != null ? advancedWrapper.getSelectedProxy().getId() : 0;

            if (machine.type == MachineType.ECS) {
                List<Host> ecsHosts = services.getHostService().list(MachineType.ECS.id, 1, 10, 0, SshUtils.getPublicOrPrivateIp(machine.ecsInstance));
                if (!ecsHosts.isEmpty()) {
                    Host host = ecsHosts.get(0);
                    host.setPort(port);
                    host.setProfile(sshProfilePanelWrapper.generateProfileFromPanel());
                    host.setProxyId(proxyId);
                    services.getHostService().update(host);
                } else {
                    Host host = new Host();
                    host.setAddress(SshUtils.getPublicOrPrivateIp(machine.ecsInstance));
                    host.setPort(port);
                    host.setHostType(MachineType.ECS.id);
                    host.setProfile(sshProfilePanelWrapper.generateProfileFromPanel());
                    host.setProxyId(proxyId);
                    services.getHostService().add(host);
                }
                HostContent content = UiUtils.getContent(HostContent.class, targetTablePanel);
                content.loadHostInstanceList(null);
                try {
                    content.refreshTagComboBox();
                } catch (Exception e) {
                    logger.debug(e);
                }
                super.doOKAction();
            } else {
                Host host = machine.host;
                host.setPort(port);
                host.setProfile(sshProfilePanelWrapper.generateProfileFromPanel());
                if (tagPanelWrapper.getSelectedTag() != null) {
                    host.setTag(tagPanelWrapper.getSelectedTag());
                }
                host.setProxyId(proxyId);
                if (tagPanelWrapper != null) {
                    host.setRemark(tagPanelWrapper.getDescriptionTextField());
                }
                Host queryHost = services.getHostService().inspectHostInsert(host.getAddress(), host.getPort(), host.getHostType(),host.getTag() == null? -1:host.getTag().getId());

                if (queryHost.getId() != host.getId() && queryHost.getAddress() != null) {
                    ExceptionUtils.showErrorMessage("机器列表中已存在该IP，请检查IP地址后重新保存");
                } else {
                    services.getHostService().update(host);
                    HostContent content = UiUtils.getContent(HostContent.class, targetTablePanel);
                    content.loadHostInstanceList(null);
                    try {
                        content.refreshTagComboBox();
                    } catch (Exception e) {
                        logger.debug(e);
                    }
                    super.doOKAction();
                }
            }
        } catch (Exception e) {
            logger.debug(e);
            // The dialog stays open with what the user typed, and the error is shown.
            ExceptionUtils.showErrorMessage(e.getMessage());
        }
    }

    private void addListeners() {
        sshProfilePanelWrapper.getTestConnectionButton().addActionListener(e -> {
            ExecutionUtils.runInBackground(null, "Testing connection", false, true, "", (() -> {
                List<ValidationInfo> validations = doValidateAll();
                if (!validations.isEmpty()) {
                    ExecutionUtils.invokeLaterIfNeeded(() -> {
                        Messages.showErrorDialog(validations.stream().map(v -> v.message).distinct().collect(Collectors.joining("\r\n")), "Error");
                    });
                    return;
                }

                ExecutionUtils.invokeLater(() -> sshProfilePanelWrapper.getTestConnectionButton().setEnabled(false));

                Profile profile = sshProfilePanelWrapper.generateProfileFromPanel();
                int port = StringUtils.isBlank(portTextField.getText()) ? 22 : Integer.valueOf(portTextField.getText());
                HostSettings hostSettings;
                if (machine.type == MachineType.ECS) {
                    hostSettings = new HostSettings(profile.getUser(), profile.getPassword(), SshUtils.getPublicOrPrivateIp(machine.ecsInstance), port, profile.getPrivateKey(), profile.getKeyphrase());
                } else {
                    hostSettings = new HostSettings(profile.getUser(), profile.getPassword(), machine.host.getAddress(), port, profile.getPrivateKey(), profile.getKeyphrase());
                }

                Host proxy = advancedWrapper.getSelectedProxy();
                if (proxy != null) {
                    HostSettings proxySettings = SshUtils.getHostSettingsFromHost(proxy);
                    hostSettings.setProxy(proxySettings);
                }

                try {
                    String result = CommonUtils.testConnection(hostSettings);
                    if (result == null) {
                        // 连接成功
                        ExecutionUtils.invokeLater(() -> {
                            Messages.showInfoMessage(InformationPromptResourceBundle.getStringMessage(InformationPromptResourceProperties.PROMPT_TEST_CONNECTION_SUCCESS), "Info");
                        });
                    } else {
                        if (result.contains("Connection refused")) {
                            CustomTipsDialogUtils.connectionRefusedException();
                        } else if (result.equals("Exhausted available authentication methods")) {
                            ExceptionUtils.showErrorMessage("Username or Password incorrect");
                        } else if (result.contains("Unable to reach a settlement")) {
                            ExceptionUtils.showErrorMessage("Connection failed, Please try again after change the SSH library in settings.");
                            Project project = ProjectUtil.guessCurrentProject(panel);
                            ILogImpl log = new ILogImpl(project, "Test Terminal");
                            ConsoleViewImpl consoleView = log.getConsoleView();
                            // 向console中打印Diagnose文本，并把library地址放入文本中可点击
                            consoleView.print("Please try again after change the SSH library in settings. References：{", ConsoleViewContentType.SYSTEM_OUTPUT);
                            UiUtils.addCheckLibraryToRunConsole(consoleView, "https://help.docs.example/knowledge_detail/142755.html", "https://help.docs.example/knowledge_detail/142755.html");
                            consoleView.print("}", ConsoleViewContentType.SYSTEM_OUTPUT);
                        } else {
                            // 连接失败
                            ExceptionUtils.showErrorMessage(InformationPromptResourceBundle.getStringMessage(InformationPromptResourceProperties.PROMPT_TEST_CONNECTION_FAILED));
                        }
                    }
                } catch (ConnectTimeoutException ex) {
                    ExecutionUtils.invokeLater(() -> {
                        new ConnectTimeoutDialog().show();
                    });
                } finally {
                    ExecutionUtils.invokeLater(() -> sshProfilePanelWrapper.getTestConnectionButton().setEnabled(true));
                }
            }));
        });
        this.toAdvancedLink.addActionListener(e -> this.tabbedPane.setSelectedIndex(1));
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return panel;
    }


    private void createUIComponents() {
        sshProfilePanelWrapper = new SshProfilePanelWrapper();
        sshProfilePanel = sshProfilePanelWrapper.getPanel();
        targetTableWrapper = new TargetTableWrapper();
        targetTablePanel = targetTableWrapper.getPanel();
        this.portTextField = new PlaceholderTextField();
        ((PlaceholderTextField) portTextField).setPlaceholder("22");
        this.toAdvancedLink = new JXHyperlink();
        ((JXHyperlink) this.toAdvancedLink).setClickedColor(((JXHyperlink) this.toAdvancedLink).getUnclickedColor());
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
        panel = new JPanel();
        panel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.setPreferredSize(new Dimension(700, 400));
        tabbedPane = new JTabbedPane();
        panel.add(tabbedPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, new Dimension(200, 200), null));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(6, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane.addTab("Properties", null, panel1, null);
        final JLabel label1 = new JLabel();
        label1.setText("Host");
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 10, 0, 10), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panel2.add(targetTablePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 10), -1, -1, false, false));
        panel1.add(panel3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label2 = new JLabel();
        label2.setText("Port");
        panel3.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panel3.add(portTextField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        panel1.add(sshProfilePanel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
        panel1.add(spacer1, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel4, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        toAdvancedLink.setText("如有需要，可以在 Advanced 中设置跳板机");
        panel4.add(toAdvancedLink, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final com.intellij.uiDesigner.core.Spacer spacer2 = new com.intellij.uiDesigner.core.Spacer();
        panel4.add(spacer2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return panel;
    }

}
