package com.tordenix.intellij.window.view.dialog;

import com.tordenix.commons.ecs.EcsInstance;
import com.tordenix.commons.host.model.Host;
import com.tordenix.commons.host.model.Profile;
import com.tordenix.commons.host.model.Tag;
import com.tordenix.commons.host.service.HostService;
import com.tordenix.commons.resource.InformationPromptResourceBundle;
import com.tordenix.commons.resource.InformationPromptResourceProperties;
import com.tordenix.intellij.SshTestServer;
import com.tordenix.intellij.SwingTree;
import com.tordenix.intellij.model.Machine;
import com.tordenix.intellij.model.MachineType;
import com.tordenix.intellij.service.PersistService;
import com.tordenix.intellij.ui.SshProfilePanelWrapper;
import com.tordenix.intellij.ui.TagPanelWrapper;
import com.tordenix.intellij.util.SshUtils;
import com.tordenix.intellij.util.UiUtils;
import com.tordenix.intellij.window.view.ViewWindowFactory;
import com.tordenix.intellij.window.view.tab.HostContent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.wm.ToolWindowManager;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.tordenix.intellij.SwingTree.field;
import static org.junit.jupiter.api.Assertions.*;

class PropertiesDialogTest {
    @TempDir
    static Path config;
    static int port;
    static HostService hosts;
    static Project project;
    /**
     * Logs in with the test server's password; "wrong" uses a different password so that the login
     * fails.
     */
    static Profile good;
    static Profile wrong;

    /**
     * Profiles and the tag are stored before the host that refers to them, and the tool window is
     * built last so that it shows that host.
     */
    @BeforeAll
    static void setUp() throws Exception {
        System.setProperty("idea.config.path", config.toString());
        port = SshTestServer.port();
        hosts = ServiceManager.getService(PersistService.class).getHostService();
        good = profile("good", SshTestServer.PASSWORD);
        wrong = profile("wrong", "not-the-password");
        Tag tag = new Tag();
        tag.setName("prod");
        hosts.addTag(tag);
        Host host = new Host();
        host.setAddress("127.0.0.1");
        host.setPort(port);
        host.setHostType(MachineType.HOST.id);
        host.setTag(tag);
        host.setProfile(good);
        host.setRemark("db");
        hosts.add(host);

        project = ProjectUtil.guessCurrentProject(null);
        new ViewWindowFactory().createToolWindowContent(project,
                ToolWindowManager.getInstance(project).registerToolWindow("tordenix View"));
    }

    /**
     * Stores the profile through hosts, so setUp must assign hosts before the first call.
     */
    static Profile profile(String name, String password) throws Exception {
        Profile profile = new Profile();
        profile.setName(name);
        profile.setUser(SshTestServer.USER);
        profile.setPassword(password);
        hosts.addProfile(profile);
        return profile;
    }

    static String message(String key) {
        return InformationPromptResourceBundle.getStringMessage(key);
    }

    /**
     * First page of up to ten HOST entries; setUp stores one host, so index 0 is that host.
     */
    static PropertiesDialog dialogOfStoredHost() throws Exception {
        Machine machine = new Machine();
        machine.type = MachineType.HOST;
        machine.host = hosts.list(MachineType.HOST.id, 1, 10, 0, null).get(0);
        return new PropertiesDialog(machine, project);
    }

    @Test
    void hostTabOpensPropertiesWhichRestoresSavesAndReloadsTheTab() throws Exception {
        HostContent content = UiUtils.getContent(HostContent.class, null);
        JTable table = SwingTree.all(content.getComponent(), JTable.class).get(0);
        assertEquals(1, table.getRowCount());
        table.setRowSelectionInterval(0, 0);
        // Clicks Properties on the selected row. The test then builds its own dialog for the same
        // host with dialogOfStoredHost and checks that one.
        SwingTree.all(content.getComponent(), AbstractButton.class).stream()
                .filter(b -> "Properties".equals(b.getText())).findFirst().get().doClick();

        PropertiesDialog dialog = dialogOfStoredHost();
        // The form starts from the stored host: its port, the "good" profile, the existing tag
        // "prod" and the remark "db" as description.
        assertEquals(Integer.toString(port), SwingTree.<JTextField>field(dialog, "portTextField").getText());
        SshProfilePanelWrapper profiles = field(dialog, "sshProfilePanelWrapper");
        assertEquals(good.getId(), ((Profile) profiles.getProfileComboBox().getSelectedItem()).getId());
        TagPanelWrapper tags = field(dialog, "tagPanelWrapper");
        assertTrue(tags.getUseExistTagRadioButton().isSelected());
        assertEquals("prod", tags.getSelectedTag().getName());
        assertEquals("db", tags.getDescriptionTextField());

        // Switches to a new tag "staging", description "db2" and port 2222. OK must save all
        // three, keep the profile, and refresh the table's columns 1, 2 and 4.
        tags.getCreateNewTagRadioButton().setSelected(true);
        tags.radioButtonSelected(true);
        SwingTree.<JTextField>field(tags, "newTagTextField").setText("staging");
        tags.setDescriptionTextField("db2");
        SwingTree.<JTextField>field(dialog, "portTextField").setText("2222");
        dialog.doOKAction();

        Host saved = hosts.list(MachineType.HOST.id, 1, 10, 0, null).get(0);
        assertEquals(2222, saved.getPort());
        assertEquals("staging", saved.getTag().getName());
        assertEquals("db2", saved.getRemark());
        assertEquals(good.getId(), saved.getProfile().getId());
        assertEquals("2222 staging db2", table.getValueAt(0, 1) + " " + table.getValueAt(0, 2) + " " + table.getValueAt(0, 4));
        assertTrue(dialog.isOK());
        // Puts the stored port back so that later tests that open this host still reach the test
        // server.
        saved.setPort(port);
        hosts.update(saved);
    }

    @Test
    void aSaveTheDatabaseRefusesKeepsTheDialogOpen() throws Exception {
        PropertiesDialog dialog = dialogOfStoredHost();
        TagPanelWrapper tags = field(dialog, "tagPanelWrapper");
        // longer than the database keeps
        tags.setDescriptionTextField("x".repeat(1100));
        dialog.doOKAction();
        // Lets the event thread run before checking that the dialog stayed open with an error
        // message.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(dialog.isOK());
        assertTrue(Messages.getLastMessage().startsWith("Value too long"), Messages.getLastMessage());
    }

    @Test
    void badPortsAreReported() throws Exception {
        PropertiesDialog dialog = dialogOfStoredHost();
        JTextField port = field(dialog, "portTextField");
        port.setText("abc");
        // "abc" is not a number and 70000 is above 65535, so each gives one message; an empty
        // field gives none.
        assertEquals(List.of(message(InformationPromptResourceProperties.HOST_PORT_INVALID)), messages(dialog));
        port.setText("70000");
        assertEquals(List.of(message(InformationPromptResourceProperties.HOST_PORT_OUT_OF_RANGE)), messages(dialog));
        port.setText("");
        assertEquals(List.of(), messages(dialog));
    }

    @Test
    void anEcsMachineIsStoredWithANewProfile() throws Exception {
        EcsInstance instance = new EcsInstance();
        instance.setPublicIps("127.0.0.1");
        Machine machine = new Machine();
        machine.type = MachineType.ECS;
        machine.ecsInstance = instance;
        // No host is stored for this machine yet, so the dialog starts with a new profile, and its
        // empty user and password give two validation messages.
        PropertiesDialog dialog = new PropertiesDialog(machine, project);
        SshProfilePanelWrapper profiles = field(dialog, "sshProfilePanelWrapper");
        assertTrue(profiles.getCreateNewProfileRadioButton().isSelected());
        assertEquals(List.of("User name cannot be empty", "Password or private key is required"), messages(dialog));
        SwingTree.<JTextField>field(profiles, "userTextField").setText(SshTestServer.USER);
        SwingTree.<JTextField>field(profiles, "passwordField").setText(SshTestServer.PASSWORD);
        SwingTree.<JTextField>field(dialog, "portTextField").setText(Integer.toString(port));
        dialog.doOKAction();

        // OK must have stored a host for the machine with the typed port, user and password.
        Host stored = SshUtils.getHostByMachineFromDatabse(machine);
        assertEquals(port + " " + SshTestServer.USER + " " + SshTestServer.PASSWORD,
                stored.getPort() + " " + stored.getProfile().getUser() + " " + stored.getProfile().getPassword());
    }

    static List<String> messages(PropertiesDialog dialog) {
        // Message texts of the dialog's validation results, in order.
        return dialog.doValidateAll().stream().map(v -> v.message).collect(Collectors.toList());
    }

    @Test
    void testConnectionAnswersSuccessWrongPasswordAndRefusedPort() throws Exception {
        PropertiesDialog dialog = dialogOfStoredHost();
        SshProfilePanelWrapper profiles = field(dialog, "sshProfilePanelWrapper");
        JTextField port = field(dialog, "portTextField");

        testConnection(profiles, message(InformationPromptResourceProperties.PROMPT_TEST_CONNECTION_SUCCESS));
        // Item 1 of the profile combo box is "wrong", as the next line checks.
        profiles.getProfileComboBox().setSelectedItem(profiles.getProfileComboBox().getItemAt(1));
        assertEquals(wrong.getId(), ((Profile) profiles.getProfileComboBox().getSelectedItem()).getId());
        testConnection(profiles, "Username or Password incorrect");
        // Changing only the port field points the next test at a closed port, and the stored host
        // is left unchanged.
        port.setText(Integer.toString(SshTestServer.closedPort()));
        testConnection(profiles, message(InformationPromptResourceProperties.PROMPT_CONNECTION_REFUSED));
    }

    /**
     * Clicks Test Connection and polls every 50 ms, for up to 20 s, until the last message is the
     * expected one and the button is enabled again. The enabled check makes sure the test has
     * ended before the next click.
     */
    static void testConnection(SshProfilePanelWrapper profiles, String expected) throws Exception {
        profiles.getTestConnectionButton().doClick();
        long end = System.currentTimeMillis() + 20000;
        while (!expected.equals(Messages.getLastMessage()) || !profiles.getTestConnectionButton().isEnabled()) {
            assertTrue(System.currentTimeMillis() < end, "last message: " + Messages.getLastMessage());
            Thread.sleep(50);
        }
    }
}
