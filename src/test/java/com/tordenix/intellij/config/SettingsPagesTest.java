/*
 * Exercises the settings pages under the root configurable by driving their Swing fields and
 * buttons directly, then calling apply, reset and isModified and checking the stores, static
 * utilities and HostService database each page writes to. Private controls are reached through
 * SwingTree.field, while package-visible members such as fields, rows, table and the add, edit and
 * remove buttons are used as they are. Every test in the class shares one temporary config folder,
 * set as idea.config.path before any test runs. Service stores are shared too, so tests that count
 * or compare a store's content first give it a fresh model.
 */
package com.tordenix.intellij.config;

import com.tordenix.commons.host.model.Host;
import com.tordenix.commons.host.model.Tag;
import com.tordenix.commons.host.service.HostService;
import com.tordenix.commons.ssh.SshLibrary;
import com.tordenix.commons.ssh.SshUtils;
import com.tordenix.commons.util.DebugUtils;
import com.tordenix.commons.util.RegionModel;
import com.tordenix.commons.util.RegionWrapper;
import com.tordenix.intellij.model.MachineType;
import com.tordenix.intellij.model.config.AccountWrapper;
import com.tordenix.intellij.model.config.InvitationModel;
import com.tordenix.intellij.service.PersistService;
import com.tordenix.intellij.util.StorageUtils;
import com.tordenix.standin.InvitationServer;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.ui.Messages;

import java.awt.HeadlessException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.tordenix.intellij.SwingTree.field;
import static org.junit.jupiter.api.Assertions.*;

class SettingsPagesTest {
    @TempDir
    static Path config;

    @BeforeAll
    static void useTempConfig() {
        // Set before any page or service is built, so every test in the class uses the temp folder
        // as the config path.
        System.setProperty("idea.config.path", config.toString());
    }

    /**
     * Copies values into fields by position: with fewer values than fields the rest keep their
     * text, and with more an ArrayIndexOutOfBoundsException is thrown.
     */
    static void fill(JTextField[] fields, String... values) {
        for (int i = 0; i < values.length; i++) {
            fields[i].setText(values[i]);
        }
    }

    @Test
    void everyPageOpensUnderTheRoot() {
        RootConfigurable root = (RootConfigurable) new RootConfigurableProvider().createConfigurable();
        List<String> names = Arrays.stream(root.getConfigurables()).map(Configurable::getDisplayName).collect(Collectors.toList());
        // containsAll only checks that these names are present, so further pages may exist; on
        // failure the message lists the actual names.
        assertTrue(names.containsAll(List.of("General", "Account", "SSH Profile", "Host Tag", "Docker", "Import & Export Settings", "Code")), names.toString());
        for (Configurable page : root.getConfigurables()) {
            // The Microservice group is skipped here; its pages are opened by EdasPagesTest.
            if (!"Microservice".equals(page.getDisplayName())) {
                assertNotNull(page.createComponent(), page.getDisplayName());
            }
        }
        // Relies on General being the first child of the root, and Region being the first child of
        // General.
        GeneralConfigurable general = (GeneralConfigurable) root.getConfigurables()[0];
        assertEquals("Region", general.getConfigurables()[0].getDisplayName());
        assertNotNull(general.getConfigurables()[0].createComponent());
    }

    @Test
    void generalAndRegionKeepWhatIsApplied() throws Exception {
        // Both values are set through static calls that other tests can change, so they are put
        // back to known values before the page reads them.
        DebugUtils.setIsDebug(false);
        SshUtils.setCurrentSshLibrary(SshLibrary.SSHJ);
        GeneralConfigurable general = new GeneralConfigurable();
        JCheckBox debug = field(general, "debugCheckBox");
        JComboBox<SshLibrary> library = field(general, "sshLibraryComboBox");
        debug.setSelected(true);
        library.setSelectedItem(SshLibrary.JSCH);
        // Either changed control makes the page differ from what is kept. apply then writes to
        // DebugUtils, the RegionStore model, SshUtils and the DEFAULT_SSH_LIBRARY key, after which
        // isModified is false again.
        assertTrue(general.isModified());
        general.apply();
        assertFalse(general.isModified());
        assertTrue(DebugUtils.isDebug());
        assertTrue(ServiceManager.getService(RegionStore.class).getModel().isDebug());
        assertEquals(SshLibrary.JSCH, SshUtils.currentSshLibrary());
        // The library is kept under its enum name, here "JSCH".
        assertEquals(Optional.of("JSCH"), StorageUtils.getValue("DEFAULT_SSH_LIBRARY"));
        // a new run starts with debug off and SSHJ, until the IDE hands back the kept state
        DebugUtils.setIsDebug(false);
        SshUtils.setCurrentSshLibrary(SshLibrary.SSHJ);
        RegionStore store = ServiceManager.getService(RegionStore.class);
        // Feeding the store its own state is what the IDE does on load. reset must then take debug
        // on and JSCH from the kept state, not from the static values that were just set back.
        store.loadState(store.getState());
        general.reset();
        assertTrue(debug.isSelected());
        assertEquals(SshLibrary.JSCH, library.getSelectedItem());

        RegionConfigurable region = (RegionConfigurable) general.getConfigurables()[0];
        JComboBox<RegionModel> regions = field(region, "regionComboBox");
        // The region is looked up by id across all region types; apply keeps both its id and its
        // display name.
        regions.setSelectedItem(RegionWrapper.getRegion("cn-shanghai", RegionWrapper.RegionType.All));
        assertTrue(region.isModified());
        region.apply();
        assertEquals("cn-shanghai", ServiceManager.getService(RegionStore.class).getModel().getRegionId());
        assertEquals("China (Shanghai)", ServiceManager.getService(RegionStore.class).getModel().getRegionName());
        assertFalse(region.isModified());
    }

    @Test
    void invitationCodeFromTheService() throws Exception {
        InvitationStore store = ServiceManager.getService(InvitationStore.class);
        // A fresh model, so a code kept by an earlier test cannot satisfy the checks.
        store.setModel(new InvitationModel());
        // Stopped in finally, so a failed assertion does not leave the server running.
        InvitationServer server = InvitationServer.start(0);
        RegionConfigurable region = new RegionConfigurable();
        JButton generate = field(region, "generateButton");
        try {
            // a blank phone does nothing
            region.cellPhone.setText("  ");
            generate.doClick();
            // After trimming, the phone is empty, so neither the field nor the store changes.
            assertEquals("", region.invitationCode.getText());
            assertNull(store.getModel().getInvitationCode());

            // The phone is trimmed before it is sent and stored: " 13800000000 " is kept as
            // "13800000000".
            region.cellPhone.setText(" 13800000000 ");
            generate.doClick();
            String code = region.invitationCode.getText();
            assertFalse(code.isEmpty());
            assertEquals(code, store.getModel().getInvitationCode());
            assertEquals("13800000000", store.getModel().getCellPhone());
            // Copy hands the code to the system clipboard, which is missing without a screen
            assertThrows(HeadlessException.class, ((JButton) field(region, "copyButton"))::doClick);

            // the phone has a code already: it is fetched instead
            store.setModel(new InvitationModel());
            // A new page with an empty model sends the same phone again and gets back the code
            // issued above.
            RegionConfigurable again = new RegionConfigurable();
            again.cellPhone.setText("13800000000");
            ((JButton) field(again, "generateButton")).doClick();
            assertEquals(code, again.invitationCode.getText());
            assertEquals(code, store.getModel().getInvitationCode());
        } finally {
            server.stop();
        }
        // the service can't be reached: its error is shown
        region.cellPhone.setText("13900000000");
        generate.doClick();
        // The error dialog goes through the event queue, so an empty task is waited on to let it
        // run first.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(Messages.getLastMessage().contains("refused"), Messages.getLastMessage());
    }

    @Test
    void accountsAreAddedEditedRemovedAndOneIsDefault() throws Exception {
        AccountStore store = ServiceManager.getService(AccountStore.class);
        // A fresh model, so only the accounts added below exist.
        store.setModel(new AccountWrapper());
        AccountConfigurable page = new AccountConfigurable();
        fill(page.fields, "dev", "ak1", "sk1");
        page.addButton.doClick();
        fill(page.fields, "prod", "ak2", "sk2");
        page.addButton.doClick();
        // Field 0 is the profile name, which must be unique among the rows; the third add is
        // refused and two rows remain.
        fill(page.fields, "dev", "x", "y");
        page.addButton.doClick();
        assertEquals("Profile Name dev already exists", Messages.getLastMessage());
        assertEquals(2, page.rows.size());
        // Add changes only the page's rows; the store is written on apply.
        assertTrue(store.getModel().getAllAccount().isEmpty());
        page.apply();
        assertEquals(Set.of("dev", "prod"), store.getModel().getAllAccount().keySet());
        // After apply, the current account is dev, the first one added.
        assertEquals("dev", store.getModel().getCurrentAccount().getProfileName());

        ((JComboBox<?>) field(page, "defaultComboBox")).setSelectedItem("prod");
        // Selecting a row copies its values into the fields, so field 0 then shows prod.
        page.table.setRowSelectionInterval(1, 1);
        assertEquals("prod", page.fields[0].getText());
        page.fields[1].setText("ak3");
        // Edit writes the field values back to the selected row, giving prod the key ak3.
        page.editButton.doClick();
        page.table.setRowSelectionInterval(0, 0);
        page.removeButton.doClick();
        page.apply();
        assertEquals(Set.of("prod"), store.getModel().getAllAccount().keySet());
        // prod is now the only account and also the current one chosen in the default box, with
        // its edited key.
        assertEquals("ak3", store.getModel().getCurrentAccount().getAk());

        fill(page.fields, "test", "a", "b");
        page.addButton.doClick();
        // reset drops the unapplied test row and reloads the single applied account.
        page.reset();
        assertEquals(1, page.rows.size());
        assertFalse(page.isModified());
    }

    @Test
    void profilesTagsAndRegistriesAreKeptInTheDatabase() throws Exception {
        // Profiles, tags and Docker registries are written by apply to the database behind
        // HostService.
        HostService hostService = ServiceManager.getService(PersistService.class).getHostService();
        SshProfileConfigurable profiles = new SshProfileConfigurable();
        fill(profiles.fields, "lab", "root", "pw", "/keys/id_rsa", "");
        profiles.addButton.doClick();
        // The table masks the password column, while listProfiles still returns the stored value.
        assertEquals("******", profiles.table.getValueAt(0, 2));
        profiles.apply();
        assertEquals("root", hostService.listProfiles().get(0).getUser());
        assertEquals("pw", hostService.listProfiles().get(0).getPassword());

        HostTagConfigurable tags = new HostTagConfigurable();
        // With empty fields, add is refused and the message names the required field.
        tags.addButton.doClick();
        assertEquals("Tag Name is required", Messages.getLastMessage());
        fill(tags.fields, "web");
        tags.addButton.doClick();
        fill(tags.fields, "db");
        tags.addButton.doClick();
        tags.apply();
        // Index 1 is db, the second tag added; a host saved with it lets the test check what
        // removing the tag does.
        Tag db = hostService.listTags().get(1);
        Host host = new Host();
        host.setAddress("10.0.0.5");
        host.setHostType(MachineType.HOST.id);
        host.setTag(db);
        hostService.add(host);
        // Row 0 (web) is renamed and row 1 (db) removed; both changes stay in the page until
        // apply.
        tags.table.setRowSelectionInterval(0, 0);
        tags.fields[0].setText("frontend");
        tags.editButton.doClick();
        tags.table.setRowSelectionInterval(1, 1);
        tags.removeButton.doClick();
        tags.apply();
        assertEquals(List.of("frontend"), hostService.listTags().stream().map(Tag::getName).collect(Collectors.toList()));
        // the host of a removed tag is untagged
        assertNull(hostService.getHost(host.getId()).getTag());

        DockerConfigurable docker = new DockerConfigurable();
        fill(docker.fields, "hub", "registry.example.com", "me", "secret");
        docker.addButton.doClick();
        docker.apply();
        // The registry is removed only in the page; reset reloads the one applied registry, which
        // the database still holds.
        docker.table.setRowSelectionInterval(0, 0);
        docker.removeButton.doClick();
        docker.reset();
        assertEquals(1, docker.rows.size());
        assertEquals("registry.example.com", hostService.listDockerRegistries().get(0).getUrl());
    }

    @Test
    void codeDefaultsGoToTheirStores() {
        CodeConfigurable code = new CodeConfigurable();
        // Seven fields by position: organization id and name, repository id and name, member id
        // and name, and merge type; apply spreads them over four stores.
        fill(code.fields, "org1", "Org One", "repo1", "Repo One", "u1", "User One", "squash");
        assertTrue(code.isModified());
        code.apply();
        assertFalse(code.isModified());
        assertEquals("org1", ServiceManager.getService(OrganizationStore.class).getModel().getOrganizationId());
        assertEquals("Repo One", ServiceManager.getService(RepositoryStore.class).getModel().getRepositoryName());
        assertEquals("u1", ServiceManager.getService(ProjectMemberStore.class).getModel().getMemberId());
        assertEquals("squash", ServiceManager.getService(MergeTypeStore.class).getModel().getMergeType());
        code.fields[0].setText("other");
        // reset reloads the fields from the stores, undoing the unapplied edit.
        code.reset();
        assertEquals("org1", code.fields[0].getText());
    }
}
