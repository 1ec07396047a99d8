/*
 * An end-to-end test of the settings page's export and import buttons. It first builds a full
 * state under config-a and exports it to a file through a headless file chooser. That state holds
 * accounts, the region, the debug flag, the SSH library, a tag, a profile, hosts linked through a
 * jump host, a docker registry, a command, upload settings and run configurations. It then
 * switches to config-b, where some ids and names already clash, and imports the file. The
 * assertions check the merge rules, the remapping of row ids and of the references to them, the
 * filtering of upload keys and run configuration types, and the error shown for a blank path.
 */
package com.tordenix.intellij.config;

import com.tordenix.commons.host.model.Command;
import com.tordenix.commons.host.model.DockerRegistry;
import com.tordenix.commons.host.model.Host;
import com.tordenix.commons.host.model.Profile;
import com.tordenix.commons.host.model.Tag;
import com.tordenix.commons.host.service.HostService;
import com.tordenix.commons.ssh.SshLibrary;
import com.tordenix.commons.ssh.SshUtils;
import com.tordenix.commons.util.DebugUtils;
import com.tordenix.commons.util.RegionModel;
import com.tordenix.intellij.SwingTree;
import com.tordenix.intellij.model.MachineType;
import com.tordenix.intellij.model.UploadFileUIModel;
import com.tordenix.intellij.model.config.AccountModel;
import com.tordenix.intellij.model.config.AccountWrapper;
import com.tordenix.intellij.service.PersistService;
import com.tordenix.intellij.service.StorageService;
import com.tordenix.intellij.util.StorageUtils;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.tordenix.intellij.SwingTree.field;
import static org.junit.jupiter.api.Assertions.*;

class ImportExportConfigurableTest {
    @TempDir
    Path dir;

    /**
     * A workspace.xml skeleton. Its %s takes the lines built from CONFIG, whose two %s are a
     * configuration's name and type.
     */
    private static final String RUN_MANAGER = "<project version=\"4\">\n  <component name=\"RunManager\">\n%s  </component>\n</project>\n";
    private static final String CONFIG = "    <configuration name=\"%s\" type=\"%s\" />\n";

    private Project project;

    /**
     * Adds a host of type HOST. proxyId is 0 for a host without a jump host and otherwise the jump
     * host's id. The id that getId returns afterwards is set by add.
     */
    private Host host(HostService hostService, String address, Tag tag, Profile profile, int proxyId) throws Exception {
        Host host = new Host();
        host.setAddress(address);
        host.setHostType(MachineType.HOST.id);
        host.setTag(tag);
        host.setProfile(profile);
        host.setProxyId(proxyId);
        hostService.add(host);
        return host;
    }

    private Host byAddress(HostService hostService, String address) throws Exception {
        // get throws when no host has the address, which fails the test.
        return hostService.listAll().stream().filter(h -> address.equals(h.getAddress())).findFirst().get();
    }

    private void openProject(String name, String configurations) throws Exception {
        // Creates <name>/.idea and keeps its parent, the project folder <name>.
        Path folder = Files.createDirectories(dir.resolve(name).resolve(".idea")).getParent();
        Files.writeString(folder.resolve(".idea/workspace.xml"), String.format(RUN_MANAGER, configurations));
        project = ProjectUtil.openOrImport(folder.toString());
        // log() reads its text from this tool window, so the window is registered for every
        // project opened here.
        ToolWindowManager.getInstance(project).registerToolWindow("tordenix Log");
    }

    private String log(String title) throws Exception {
        // An empty invokeAndWait waits until event-thread work queued earlier has run, so text
        // posted later is in place before it is read.
        SwingUtilities.invokeAndWait(() -> { });
        Content[] contents = ToolWindowManager.getInstance(project).getToolWindow("tordenix Log").getContentManager().getContents();
        // Joins the text of every text pane in the tabs whose display name equals title. The
        // result is empty when no such tab exists.
        return Arrays.stream(contents).filter(c -> title.equals(c.getDisplayName()))
                .flatMap(c -> SwingTree.all(c.getComponent(), JTextPane.class).stream()).map(JTextPane::getText).collect(Collectors.joining());
    }

    private static AccountModel account(String name, String ak) {
        AccountModel account = new AccountModel();
        account.setProfileName(name);
        account.setAk(ak);
        // The secret is derived from the AccessKey id; for example, ak-dev gives s-ak-dev.
        account.setSecret("s-" + ak);
        return account;
    }

    @Test
    void exportEverySectionThenImportIntoAFreshState() throws Exception {
        // the state exported
        System.setProperty("idea.config.path", dir.resolve("config-a").toString());
        // Three run configurations are set up, but only two types are expected after import. The
        // JUnit one shows that other types are filtered out.
        openProject("a", String.format(CONFIG, "deploy web", "DEPLOY_HOST_RUN_CONFIGURATION")
                + String.format(CONFIG, "deploy api", "ECS_RUN_CONFIGRATION") + String.format(CONFIG, "unit tests", "JUnit"));
        AccountWrapper accounts = new AccountWrapper();
        accounts.getAllAccount().put("dev", account("dev", "ak-dev"));
        accounts.getAllAccount().put("prod", account("prod", "ak-prod"));
        accounts.setDefaultProfile("dev");
        ServiceManager.getService(AccountStore.class).setModel(accounts);
        ServiceManager.getService(RegionStore.class).setModel(new RegionModel("cn-hangzhou", "China (Hangzhou)"));
        DebugUtils.setIsDebug(true);
        SshUtils.setCurrentSshLibrary(SshLibrary.JSCH);
        HostService hostService = ServiceManager.getService(PersistService.class).getHostService();
        Tag tag = new Tag();
        tag.setName("web");
        hostService.addTag(tag);
        Profile profile = new Profile();
        profile.setName("lab");
        profile.setUser("root");
        hostService.addProfile(profile);
        // inner points to jump through proxyId, and the command points to inner through hostId, so
        // the import has to remap both references.
        Host jump = host(hostService, "10.0.0.1", tag, profile, 0);
        Host inner = host(hostService, "10.0.0.2", null, null, jump.getId());
        DockerRegistry registry = new DockerRegistry();
        registry.setName("hub");
        hostService.addDockerRegistry(registry);
        Command command = new Command();
        command.setHostId(inner.getId());
        command.setContent("uptime");
        hostService.addCommand(command);
        StorageUtils.setValue(UploadFileUIModel.class.getName(), "{}");
        StorageService<UploadFileUIModel> uploads = new StorageService<>(UploadFileUIModel.class);
        UploadFileUIModel upload = new UploadFileUIModel();
        upload.setRemoteDirectory("/opt/app");
        uploads.saveObject(upload, Integer.toString(jump.getId()));
        // Of the three upload keys, only jump's id belongs to an exported host. The assertions
        // below expect the ECS-style key and "99" to be dropped on import.
        uploads.saveObject(new UploadFileUIModel(), "ECS1.2.3.4:22");
        uploads.saveObject(new UploadFileUIModel(), "99");

        ImportExportConfigurable page = new ImportExportConfigurable();
        Path out = Files.createDirectories(dir.resolve("out"));
        // The headless choice makes the export's folder chooser return out without a dialog.
        // Resetting it afterwards keeps later choosers unaffected.
        FileChooser.setHeadlessChoice(out.toString());
        ((JButton) field(page, "exportButton")).doClick();
        FileChooser.setHeadlessChoice(null);
        Path file = out.resolve("cloudtoolkit-settings.xml");
        // If the file is missing, the Export Settings log becomes the failure message.
        assertTrue(Files.exists(file), log("Export Settings"));

        // a fresh state: other ids in use, one account and one run configuration named as exported ones
        System.setProperty("idea.config.path", dir.resolve("config-b").toString());
        // config-b already has a "deploy web" configuration, to exercise the rule that a duplicate
        // name is skipped.
        openProject("b", String.format(CONFIG, "deploy web", "DEPLOY_HOST_RUN_CONFIGURATION"));
        hostService = ServiceManager.getService(PersistService.class).getHostService();
        Tag other = new Tag();
        other.setName("other");
        hostService.addTag(other);
        // Two extra hosts occupy ids in config-b, so the imported hosts have to receive different
        // ones.
        host(hostService, "10.9.9.9", other, null, 0);
        host(hostService, "10.9.9.8", other, null, 0);
        accounts = new AccountWrapper();
        // prod already exists here with a different AccessKey, to show that the local account is
        // kept.
        accounts.getAllAccount().put("prod", account("prod", "ak-kept"));
        accounts.setDefaultProfile("prod");
        ServiceManager.getService(AccountStore.class).setModel(accounts);
        // Empty region, debug off and SSHJ: the assertions below expect the import to replace each
        // of these.
        ServiceManager.getService(RegionStore.class).setModel(new RegionModel());
        DebugUtils.setIsDebug(false);
        SshUtils.setCurrentSshLibrary(SshLibrary.SSHJ);
        StorageUtils.setValue(UploadFileUIModel.class.getName(), "{}");

        page = new ImportExportConfigurable();
        JTextField path = field(page, "importPathTextField");
        path.setText(file.toString());
        ((JButton) field(page, "importButton")).doClick();
        String log = log("Import Settings");

        accounts = ServiceManager.getService(AccountStore.class).getModel();
        // Accounts are merged: dev is added, prod keeps its local key, and the default profile
        // stays prod.
        assertEquals(Set.of("dev", "prod"), accounts.getAllAccount().keySet());
        assertEquals("ak-kept", accounts.getAllAccount().get("prod").getAk());
        assertEquals("prod", accounts.getDefaultProfile());
        assertTrue(log.contains("account  prod already exists!"), log);
        assertEquals("China (Hangzhou)", ServiceManager.getService(RegionStore.class).getModel().getRegionName());
        assertTrue(DebugUtils.isDebug());
        assertTrue(ServiceManager.getService(RegionStore.class).getModel().isDebug());
        assertEquals(SshLibrary.JSCH, SshUtils.currentSshLibrary());
        // The SSH library is also persisted under DEFAULT_SSH_LIBRARY, as its enum name.
        assertEquals(Optional.of("JSCH"), StorageUtils.getValue("DEFAULT_SSH_LIBRARY"));

        // rows come back with new ids, their references moved to them
        Host newJump = byAddress(hostService, "10.0.0.1");
        Host newInner = byAddress(hostService, "10.0.0.2");
        // The ids differ from the exported ones, and the proxy and command references now point at
        // the new ids.
        assertNotEquals(jump.getId(), newJump.getId());
        assertEquals("web", newJump.getTag().getName());
        assertEquals("root", newJump.getProfile().getUser());
        assertEquals(newJump.getId(), newInner.getProxyId());
        assertEquals(newInner.getId(), hostService.listCommands().get(0).getHostId());
        assertEquals("hub", hostService.listDockerRegistries().get(0).getName());
        // The local tag "other" is kept and "web" is added, with other listed first.
        assertEquals(List.of("other", "web"), hostService.listTags().stream().map(Tag::getName).collect(Collectors.toList()));

        // upload settings only under the new id of an imported host
        Map<String, UploadFileUIModel> imported = new StorageService<>(UploadFileUIModel.class).getAll();
        assertEquals(Set.of(Integer.toString(newJump.getId())), imported.keySet());
        assertEquals("/opt/app", imported.get(Integer.toString(newJump.getId())).getRemoteDirectory());

        // run configurations of the exported types; a name already there is logged and skipped
        String workspace = Files.readString(Path.of(project.getWorkspaceFile().getPath()));
        assertTrue(workspace.contains("deploy api"), workspace);
        assertFalse(workspace.contains("unit tests"), workspace);
        // Splitting on the name and counting the gaps gives the number of times it occurs. Exactly
        // one means the imported "deploy web" was not added a second time.
        assertEquals(1, workspace.split("deploy web", -1).length - 1, workspace);
        assertTrue(log.contains("run configuration deploy web already exists!"), log);

        // A blank path makes import show an error dialog. The flush lets the queued dialog appear
        // before the last message is checked.
        path.setText(" ");
        ((JButton) field(page, "importButton")).doClick();
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("file is not selected", Messages.getLastMessage());
    }
}
