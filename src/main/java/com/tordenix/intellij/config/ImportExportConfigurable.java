/*
 * Lets the user export plugin settings to one XML file and import them back from such a file.
 * Export gathers the checked categories: accounts from AccountStore, debug mode, SSH library and
 * region, upload models from StorageService, and selected run configurations from the project's
 * workspace file. Database-backed data is chosen through DbOptions, and ImportExportService writes
 * the whole file. Import reverses this: ImportExportService returns the restored database and an
 * ideaSettings object, and each non-null section of that object is written back to its store. The
 * Swing panel is built by $$$setupUI$$$ from an instance initializer, so every component exists
 * before the constructor attaches the button listeners.
 */
package com.tordenix.intellij.config;

import com.tordenix.commons.db.ImportExportService;
import com.tordenix.commons.log.ILog;
import com.tordenix.commons.ssh.SshLibrary;
import com.tordenix.commons.ssh.SshUtils;
import com.tordenix.commons.util.DebugUtils;
import com.tordenix.commons.util.RegionModel;
import com.tordenix.commons.util.RegionWrapper;
import com.tordenix.intellij.model.Machine;
import com.tordenix.intellij.model.MachineType;
import com.tordenix.intellij.model.UploadFileUIModel;
import com.tordenix.intellij.model.config.AccountModel;
import com.tordenix.intellij.model.config.AccountWrapper;
import com.tordenix.intellij.service.PersistService;
import com.tordenix.intellij.service.StorageService;
import com.tordenix.intellij.task.ILogImpl;
import com.tordenix.intellij.ui.component.PlaceholderTextField;
import com.tordenix.intellij.util.AccountUtils;
import com.tordenix.intellij.util.ExceptionUtils;
import com.tordenix.intellij.util.FileChooseUtils;
import com.tordenix.intellij.util.StorageUtils;
import com.tordenix.intellij.util.StringUtils;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang3.tuple.Pair;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

public class ImportExportConfigurable extends AbstractConfigurable {
    /**
     * Fixed name of the exported file; export always writes it into the chosen folder, while
     * import reads whatever path the user enters.
     */
    private static String XML_FILE_NAME = "cloudtoolkit-settings.xml";

    /**
     * Value of the name attribute that marks the run-manager component among the workspace file's
     * top-level children; both export and import look the component up by it.
     */
    private static String RUN_MANAGER_NAME = "RunManager";
    private static String RUN_CONFIG_ROOT = "root";
    /**
     * Export keeps only configuration elements whose type attribute is in this list; import adds
     * every child of the stored root without checking its type.
     */
    private static List<String> RUN_CONFIG_TYPES = Arrays.asList(
            "DEPLOY_ACS_RUN_CONFIGURATION",
            "DEPLOY_CLOUD_APP_RUN_CONFIGURATION",
            "ECS_RUN_CONFIGRATION",
            "EDAS_RUN_CONFIGURATION",
            "EDAS_DIAGNOSIS_RUN_CONFIGURATION",
            "FUNCTION_COMPUTE_RUN_CONFIGURATION",
            "DEPLOY_HOST_RUN_CONFIGURATION",
            "EDAS_SERVERLESS_RUN_CONFIGURATION");
    /**
     * Put before each upload-model key on export so that import can recognise keys that are host
     * ids and remap them, e.g. key 42 is written as hostId-42.
     */
    private static String HOST_ID_PREFIX = "hostId-";


    /**
     * Path of the file to import; it is filled by the browse button or typed by hand, and read
     * only when Import is clicked.
     */
    private JTextField importPathTextField;
    private JButton browseImportButton;
    private JButton importButton;

    /**
     * The checkboxes are read only by the export listener; import applies every section present in
     * the chosen file regardless of them.
     */
    private JCheckBox runConfigurationCheckBox;
    private JCheckBox uploadConfigurationCheckBox;
    private JCheckBox hostCheckBox;
    private JCheckBox appearanceCheckBox;
    private JCheckBox accountCheckBox;
    private JCheckBox sshProfileCheckBox;
    private JCheckBox tagCheckBox;
    private JCheckBox commandCheckBox;
    private JButton exportButton;
    private JPanel panel;
    private JCheckBox dockerRegistryCheckBox;

    /**
     * Serialized shape of the non-database part of the exported file. A null field means the
     * section was not exported, and import then skips it; the database part travels separately
     * through ImportExportService.
     */
    public static class ideaSettings {
        List<AccountModel> account;

        String regionId;
        Boolean isDebug;
        String sshLibrary;
        Map<String, UploadFileUIModel> uploadModel;

        /**
         * Holds the run-configuration XML fragment as text; the annotation writes it as a CDATA
         * section, so its markup is kept unescaped inside the outer document.
         */
        @JacksonXmlCData
        String runConfiguration;

        public List<AccountModel> getAccount() {
            return account;
        }

        public void setAccount(List<AccountModel> account) {
            this.account = account;
        }

        public Boolean getDebug() {
            return isDebug;
        }

        public void setDebug(Boolean debug) {
            isDebug = debug;
        }

        public String getSshLibrary() {
            return sshLibrary;
        }

        public void setSshLibrary(String sshLibrary) {
            this.sshLibrary = sshLibrary;
        }

        public Map<String, UploadFileUIModel> getUploadModel() {
            return uploadModel;
        }

        public void setUploadModel(Map<String, UploadFileUIModel> uploadModel) {
            this.uploadModel = uploadModel;
        }

        public String getRunConfiguration() {
            return runConfiguration;
        }

        public void setRunConfiguration(String runConfiguration) {
            this.runConfiguration = runConfiguration;
        }

        public String getRegionId() {
            return regionId;
        }

        public void setRegionId(String regionId) {
            this.regionId = regionId;
        }
    }

    /**
     * Attaches the export, import and browse listeners. The instance initializer has already run
     * $$$setupUI$$$ by the time this body executes, so the buttons it dereferences exist.
     */
    public ImportExportConfigurable() {
        this.exportButton.addActionListener(e -> {
            // Cancelling the folder chooser ends the export before anything is read or written.
            Optional<String> folderOpt = FileChooseUtils.chooseFolder(ProjectUtil.guessCurrentProject(panel));
            if (!folderOpt.isPresent()) {
                return;
            }
            // Progress and errors for this export go to a log titled Export Settings; on success
            // the written file path is logged there.
            ILog ilog = new ILogImpl(ProjectUtil.guessCurrentProject(panel), "Export Settings");
            ideaSettings exportSettings = new ideaSettings();
            if (this.accountCheckBox.isSelected()) {
                AccountStore accountStore = ServiceManager.getService(AccountStore.class);
                AccountWrapper wrapper = accountStore.getModel();
                exportSettings.account = new ArrayList<>(wrapper.getAllAccount().values());

            }
            if (this.appearanceCheckBox.isSelected()) {
                exportSettings.isDebug = DebugUtils.isDebug();
                exportSettings.sshLibrary = SshUtils.currentSshLibrary().name();
                RegionStore regionStore = ServiceManager.getService(RegionStore.class);
                // A blank stored region is exported as cn-beijing, so the file always carries a
                // region id when this section is checked.
                if (StringUtils.isBlank(regionStore.getModel().getRegionId())) {
                    exportSettings.regionId = "cn-beijing";
                } else {
                    exportSettings.regionId = regionStore.getModel().getRegionId();
                }
            }
            if (this.uploadConfigurationCheckBox.isSelected()) {
                StorageService<UploadFileUIModel> storageService = new StorageService<>(UploadFileUIModel.class);
                // Keys containing a colon are left out. Every other key gets HOST_ID_PREFIX, e.g.
                // 42 becomes hostId-42, which import later strips and maps to the host's new id.
                exportSettings.uploadModel = storageService.getAll().entrySet().stream().filter(entry -> !entry.getKey().contains(":")).collect(Collectors.toMap(entry -> HOST_ID_PREFIX + entry.getKey(), Map.Entry::getValue));
            }
            if (this.runConfigurationCheckBox.isSelected()) {
                // The workspace file of the project guessed from the panel is parsed from disk; if
                // there is none, this section is skipped with an error and the rest of the export
                // still runs.
                VirtualFile workspace = ProjectUtil.guessCurrentProject(panel).getWorkspaceFile();
                if (workspace != null) {
                    SAXBuilder builder = new SAXBuilder();
                    try {
                        Element root = builder.build(new File(workspace.getPath())).getRootElement();
                        // Looks for the top-level component whose name attribute is RunManager; if
                        // there is none, runConfiguration stays null and the file gets no run
                        // configurations.
                        Optional<Element> runManager = root.getChildren().stream().filter(ele -> ele.getName().equals("component") && RUN_MANAGER_NAME.equals(ele.getAttributeValue("name"))).findAny();
                        runManager.ifPresent(manager -> {
                            List<Element> runEles = manager.getChildren().stream().filter(ele ->
                                            ele.getName().equals("configuration") && RUN_CONFIG_TYPES.contains(ele.getAttributeValue("type")))
                                    .collect(Collectors.toList());

                            XMLOutputter xmlOutputter = new XMLOutputter();
                            xmlOutputter.setFormat(Format.getPrettyFormat());

                            StringBuilder sb = new StringBuilder();
                            runEles.forEach(element -> {
                                // Detaching removes the element from the in-memory tree just
                                // parsed; export never rewrites the workspace file on disk.
                                element.detach();
                                sb.append(xmlOutputter.outputString(element)).append("\n");
                            });
                            // Each configuration is pretty-printed on its own and the pieces are
                            // wrapped in one root element, giving a single well-formed fragment
                            // that import can parse back.
                            exportSettings.runConfiguration = "<root>\n" + sb.toString() + "</root>";
                        });
                    } catch (JDOMException | IOException ex) {
                        // Parse errors are only logged, so the export goes on and writes the file
                        // without run configurations.
                        ilog.error("export run configuration error");
                        ilog.error(ex);
                    }
                } else {
                    ilog.error("can't find workspace.xml file for current project");
                }
            }

            // Database-backed categories are not read here; these flags tell ImportExportService
            // which kinds of stored data to include when it writes the file.
            ImportExportService.DbOptions dbOptions = new ImportExportService.DbOptions();
            dbOptions.exportHost = hostCheckBox.isSelected();
            dbOptions.exportCommand = commandCheckBox.isSelected();
            dbOptions.exportProfile = sshProfileCheckBox.isSelected();
            dbOptions.exportTag = tagCheckBox.isSelected();
            dbOptions.exportDockerRegistry = dockerRegistryCheckBox.isSelected();
            String folder = folderOpt.get();
            // Adds a trailing separator only when it is missing, so joining folder and file name
            // never doubles or omits it.
            if (!folder.endsWith(File.separator)) {
                folder += File.separator;
            }
            String filePath = folder + XML_FILE_NAME;
            String dbUrl = ServiceManager.getService(PersistService.class).getDbUrl();
            ImportExportService<ideaSettings> importExportService = new ImportExportService<>(dbUrl, ideaSettings.class, ilog);
            try {
                // Only an IOException from writing is shown to the user.
                importExportService.exportXml(exportSettings, filePath, dbOptions);
                ilog.info(filePath);
            } catch (IOException ex) {
                ExceptionUtils.showErrorMessage(ExceptionUtils.translate(ex));
            }
        });

        // Applies an exported file in order: database and settings via importXml, then accounts,
        // debug mode, region, SSH library, upload models and run configurations. Sections applied
        // before a later error stay applied.
        this.importButton.addActionListener(e -> {
            String file = this.importPathTextField.getText();
            if (StringUtils.isBlank(file)) {
                ExceptionUtils.showErrorMessage("file is not selected");
                return;
            }
            String dbUrl = ServiceManager.getService(PersistService.class).getDbUrl();
            ILog ilog = new ILogImpl(ProjectUtil.guessCurrentProject(panel), "Import Settings");
            ImportExportService<ideaSettings> importExportService = new ImportExportService<>(dbUrl, ideaSettings.class, ilog);
            Pair<ImportExportService.database, ideaSettings> results;
            try {
                // Any exception while reading the file is shown and stops the import before any
                // section below is applied.
                results = importExportService.importXml(file);
            } catch (Exception ex) {
                ExceptionUtils.showErrorMessage(ExceptionUtils.translate(ex));
                return;
            }

            ImportExportService.database newDb = results.getLeft();
            ideaSettings settings = results.getRight();
            // Each section below is applied only when the file carried it, that is, when its field
            // is non-null.
            if (settings.account != null) {
                // When no account exists yet, the first account in the file becomes the default
                // profile; noDefault is then cleared, so only one default is chosen.
                boolean noDefault = !AccountUtils.hasAccount();
                AccountStore accountStore = ServiceManager.getService(AccountStore.class);
                AccountWrapper wrapper = accountStore.getModel();
                Map<String, AccountModel> all = wrapper.getAllAccount();
                for (AccountModel account : settings.account) {
                    // Accounts are keyed by profile name. A name that is already present keeps the
                    // existing account and only logs an error, so import never overwrites an
                    // account.
                    if (!all.containsKey(account.getProfileName())) {
                        ilog.info("add account " + account.getProfileName());
                        all.put(account.getProfileName(), account);
                    } else {
                        ilog.error("account  " + account.getProfileName() + " already exists!");
                    }
                    if (noDefault) {
                        wrapper.setDefaultProfile(account.getProfileName());
                        noDefault = false;
                    }
                }
                // The merged map is put back as a new HashMap, and the wrapper is handed back to
                // setModel.
                wrapper.setAllAccount(new HashMap<>(all));
                accountStore.setModel(wrapper);
            }
            RegionStore regionStore = ServiceManager.getService(RegionStore.class);
            if (settings.isDebug != null) {
                // Debug mode is set both at runtime and in the stored region model.
                DebugUtils.setIsDebug(settings.isDebug);
                RegionModel regionModel = regionStore.getModel();
                regionModel.setDebug(settings.isDebug);
                regionStore.setModel(regionModel);
            }
            if (settings.regionId != null) {
                RegionModel regionModel = regionStore.getModel();
                regionModel.setRegionId(settings.regionId);
                // The file carries only the region id; the display name is looked up from
                // RegionWrapper.
                String regionName = RegionWrapper.getRegion(settings.regionId, RegionWrapper.RegionType.All).getRegionName();
                regionModel.setRegionName(regionName);
                regionStore.setModel(regionModel);
            }
            if (settings.sshLibrary != null) {
                // The stored name must match an SshLibrary constant exactly, since valueOf throws
                // for any other name. The library is applied now and also saved under
                // DEFAULT_SSH_LIBRARY.
                SshUtils.setCurrentSshLibrary(SshLibrary.valueOf(settings.sshLibrary));
                StorageUtils.setValue("DEFAULT_SSH_LIBRARY", settings.sshLibrary);
            }
            if (settings.uploadModel != null) {
                StorageService<UploadFileUIModel> storageService = new StorageService<>(UploadFileUIModel.class);
                settings.uploadModel.forEach((modifiedId, model) -> {
                    // Host ids are reassigned when the database is imported. A hostId-42 key is
                    // therefore saved under the new id of the imported host whose old id is 42,
                    // e.g. 57. If no host matches, or the rest of the key is not a number, the
                    // model is dropped.
                    if (modifiedId.startsWith(HOST_ID_PREFIX)) {
                        // map the exported host id to the id the host got in the imported database
                        String id = modifiedId.substring(HOST_ID_PREFIX.length());
                        try {
                            int oldHostId = Integer.parseInt(id);
                            newDb.getHost().stream().filter(h -> h.getOldId() == oldHostId).findFirst()
                                    .ifPresent(h -> storageService.saveObject(model, Integer.toString(h.getId())));
                        } catch (NumberFormatException e1) {
                            //ignore
                        }
                    } else {
                        // Keys without the prefix are saved unchanged.
                        storageService.saveObject(model, modifiedId);
                    }
                });
            }

            if (!StringUtils.isBlank(settings.runConfiguration)) {
                String xml = settings.runConfiguration;
                SAXBuilder builder = new SAXBuilder();
                Reader reader = new StringReader(xml);

                Element root;
                try {
                    // Makes the parser reject any document that has a DOCTYPE declaration; the
                    // same builder parses the workspace file below, so the rule applies there too.
                    builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    root = builder.build(reader).getRootElement();
                } catch (Exception ex) {
                    ilog.error("import run configuration error");
                    ilog.error(ex);
                    // A malformed fragment ends the listener here, after the earlier sections have
                    // already been applied.
                    return;
                }

                VirtualFile workspace = ProjectUtil.guessCurrentProject(panel).getWorkspaceFile();
                if (workspace != null) {
                    try {
                        Element workspaceRoot = builder.build(new File(workspace.getPath())).getRootElement();
                        Optional<Element> runManagerOpt = workspaceRoot.getChildren().stream()
                                .filter(ele -> ele.getName().equals("component") && RUN_MANAGER_NAME.equals(ele.getAttributeValue("name"))).findAny();

                        // If the workspace has no RunManager component, an empty one is appended
                        // to the root so that the imported configurations have a parent.
                        Element runManager = runManagerOpt.orElseGet(() -> {
                            Element component = new Element("component");
                            workspaceRoot.addContent(component);
                            component.setAttribute("name", RUN_MANAGER_NAME);
                            return component;
                        });

                        // The children are copied first because detaching changes the live child
                        // list. The detach itself is needed because JDOM refuses to add an element
                        // that still has a parent.
                        List<Element> configs = new ArrayList<>(root.getChildren());
                        for (Element config : configs) {
                            config.detach();
                            // Names are collected again on every pass, so a second configuration
                            // with the same name in the file is also rejected once the first has
                            // been added.
                            Set<String> nameSet = runManager.getChildren().stream().map(ele -> ele.getAttributeValue("name")).collect(Collectors.toSet());
                            String configName = config.getAttributeValue("name");
                            if (!nameSet.contains(configName)) {
                                runManager.addContent(config);
                            } else {
                                ilog.error("run configuration " + config.getAttributeValue("name") + " already exists!");
                            }
                        }
                        XMLOutputter xmlOutputter = new XMLOutputter();
                        xmlOutputter.setFormat(Format.getPrettyFormat());
                        // The whole workspace document is pretty-printed and then replaces the
                        // file content as UTF-8 bytes.
                        String out = xmlOutputter.outputString(workspaceRoot);

                        // On the IntelliJ platform, changing a VirtualFile's content has to happen
                        // inside a write action.
                        ApplicationManager.getApplication().runWriteAction(() -> {
                            try {
                                workspace.setBinaryContent(out.getBytes(StandardCharsets.UTF_8));
                            } catch (IOException ex) {
                                ilog.error("write workspace.xml file error");
                                ilog.error(ex);
                            }
                        });
                        // Logged even when the write above failed, because that error is caught
                        // and logged inside the write action.
                        ilog.info("import finished");
                    } catch (JDOMException | IOException ex) {
                        ilog.error("read workspace.xml error");
                        ilog.error(ex);
                    }
                } else {
                    ilog.error("can't find workspace.xml file");
                }
            }
        });
        // Only fills the path field; nothing is read until Import is clicked.
        this.browseImportButton.addActionListener(e ->
                FileChooseUtils.chooseFile(ProjectUtil.guessCurrentProject(panel))
                        .ifPresent(f -> importPathTextField.setText(f)
                        ));
    }

    /**
     * Builds the key under which an upload model is stored for a machine. For ECS it is the type
     * name followed by the string form of the public IPs. Otherwise it is the host id in decimal,
     * e.g. 42, the numeric form that export prefixes and import remaps.
     */
    public static String getUploadDeployModelId(Machine machine) {
        if (machine.type == MachineType.ECS) {
            return machine.type.toString() + machine.ecsInstance.getPublicIps();
        }
        return Integer.toString(machine.host.getId());
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        // Returns the panel built by $$$setupUI$$$; the same instance is returned on every call.
        return this.panel;
    }

    /**
     * Import and export act as soon as their buttons are clicked, so the settings dialog has no
     * pending state to apply.
     */
    @Override
    public void apply() throws ConfigurationException {

    }

    @Override
    public void reset() {

    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return "Import & Export Settings";
    }

    /**
     * Called first from $$$setupUI$$$ to create the components that need custom classes or setup
     * before layout. The path field is a PlaceholderTextField showing a sample path, and the
     * appearance checkbox starts selected.
     */
    private void createUIComponents() {
        this.importPathTextField = new PlaceholderTextField();
        ((PlaceholderTextField) this.importPathTextField).setPlaceholder("请选择配置文件，e.g. C:\\Users\\Administrator\\cloudtoolkit-settings.xml");
        this.appearanceCheckBox = new JCheckBox();
        this.appearanceCheckBox.setText("Appearance & Behavior(Default region, Debug mode, SSH library)");
        this.appearanceCheckBox.setSelected(true);
    }

    {
        // Runs as an instance initializer, before the constructor body, so every component exists
        // when the listeners are attached.
        $$$setupUI$$$();
    }

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        panel = new JPanel();
        // The main panel stacks six rows: import label, import row, export label, checkbox column,
        // export button, and a spacer that takes the leftover height.
        panel.setLayout(new GridLayoutManager(6, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JLabel label1 = new JLabel();
        label1.setText("Import Settings");
        panel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel.add(spacer1, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(2, 2, new Insets(0, 10, 0, 10), -1, -1, false, false));
        panel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null));
        panel1.add(importPathTextField, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
        browseImportButton = new JButton();
        browseImportButton.setText("Browse...");
        panel1.add(browseImportButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        importButton = new JButton();
        importButton.setText("          Import          ");
        panel1.add(importButton, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label2 = new JLabel();
        label2.setText("Export Settings");
        panel.add(label2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel2 = new JPanel();
        // Nine rows, one per checkbox. The row number in each constraint, not the order of the
        // calls below, sets the on-screen order, so Appearance sits last in row 8.
        panel2.setLayout(new GridLayoutManager(9, 1, new Insets(0, 10, 0, 10), -1, -1, false, false));
        panel.add(panel2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null));
        appearanceCheckBox.setSelected(true);
        panel2.add(appearanceCheckBox, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        hostCheckBox = new JCheckBox();
        hostCheckBox.setSelected(true);
        hostCheckBox.setText("Host");
        panel2.add(hostCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        tagCheckBox = new JCheckBox();
        tagCheckBox.setSelected(true);
        tagCheckBox.setText("Host Tag");
        panel2.add(tagCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        sshProfileCheckBox = new JCheckBox();
        sshProfileCheckBox.setSelected(true);
        sshProfileCheckBox.setText("SSH Profile");
        panel2.add(sshProfileCheckBox, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        commandCheckBox = new JCheckBox();
        commandCheckBox.setSelected(true);
        commandCheckBox.setText("Command History");
        panel2.add(commandCheckBox, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        accountCheckBox = new JCheckBox();
        accountCheckBox.setSelected(true);
        accountCheckBox.setText("Account");
        panel2.add(accountCheckBox, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        runConfigurationCheckBox = new JCheckBox();
        runConfigurationCheckBox.setSelected(true);
        runConfigurationCheckBox.setText("Run Configuration");
        panel2.add(runConfigurationCheckBox, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        uploadConfigurationCheckBox = new JCheckBox();
        uploadConfigurationCheckBox.setSelected(true);
        uploadConfigurationCheckBox.setText("Upload Configuration");
        panel2.add(uploadConfigurationCheckBox, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        dockerRegistryCheckBox = new JCheckBox();
        dockerRegistryCheckBox.setSelected(true);
        dockerRegistryCheckBox.setText("Docker Registry");
        panel2.add(dockerRegistryCheckBox, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        exportButton = new JButton();
        exportButton.setText("          Export          ");
        panel.add(exportButton, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return panel;
    }
}
