package com.tordenix.commons.db;

import com.tordenix.commons.host.model.Command;
import com.tordenix.commons.host.model.DockerRegistry;
import com.tordenix.commons.host.model.Host;
import com.tordenix.commons.host.model.Profile;
import com.tordenix.commons.host.model.Tag;
import com.tordenix.commons.host.service.HostService;
import com.tordenix.commons.log.ILog;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Writes a settings bean and the chosen sections of the plug-in's database into one XML file, and
 * reads such a file back into the database.
 *
 * @param <T> the settings bean
 */
public class ImportExportService<T> {
    private final HostService hostService;
    private final Class<T> settingsClass;
    private final ILog ilog;
    private final XmlMapper mapper = new XmlMapper();

    /**
     * Which database sections an export writes.
     */
    public static class DbOptions {
        public boolean exportHost;
        public boolean exportCommand;
        public boolean exportProfile;
        public boolean exportTag;
        public boolean exportDockerRegistry;
    }

    /**
     * Database rows of an export file. A null list is a section that was not exported. After an
     * import the rows carry their new ids, and each host also its id in the file (old id).
     */
    public static class database {
        public List<Host> host;
        public List<Tag> tag;
        public List<Profile> profile;
        public List<DockerRegistry> dockerRegistry;
        public List<Command> command;

        public List<Host> getHost() {
            return host;
        }
    }

    /**
     * The root element of the file: the settings bean and the database rows.
     */
    public static class SettingsFile<S> {
        public S settings;
        public database database;
    }

    public ImportExportService(String dbUrl, Class<T> settingsClass, ILog ilog) {
        this.hostService = new HostService(dbUrl);
        this.settingsClass = settingsClass;
        this.ilog = ilog;
        // Sections left null are not written, so the import can tell them from empty ones.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.enable(SerializationFeature.INDENT_OUTPUT);
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    private JavaType fileType() {
        return mapper.getTypeFactory().constructParametricType(SettingsFile.class, settingsClass);
    }

    public void exportXml(T settings, String path, DbOptions options) throws IOException {
        SettingsFile<T> file = new SettingsFile<>();
        file.settings = settings;
        file.database = new database();
        try {
            if (options.exportHost) {
                file.database.host = hostService.listAll();
            }
            if (options.exportTag) {
                file.database.tag = hostService.listTags();
            }
            if (options.exportProfile) {
                file.database.profile = hostService.listProfiles();
            }
            if (options.exportDockerRegistry) {
                file.database.dockerRegistry = hostService.listDockerRegistries();
            }
            if (options.exportCommand) {
                file.database.command = hostService.listCommands();
            }
        } catch (SQLException e) {
            throw new IOException(e);
        }
        mapper.writerFor(fileType()).writeValue(new File(path), file);
    }

    /**
     * Inserts the file's rows as new rows. References between them (a host's tag, profile and
     * jump host, a command's host) are moved to the new ids; one whose row is not in the file is
     * dropped.
     */
    public Pair<database, T> importXml(String path) throws Exception {
        SettingsFile<T> file = mapper.readValue(new File(path), fileType());
        database rows = file.database == null ? new database() : file.database;
        Map<Integer, Integer> tagIds = new HashMap<>();
        Map<Integer, Integer> profileIds = new HashMap<>();
        Map<Integer, Integer> hostIds = new HashMap<>();
        if (rows.tag != null) {
            for (Tag tag : rows.tag) {
                int oldId = tag.getId();
                hostService.addTag(tag);
                tagIds.put(oldId, tag.getId());
            }
            ilog.info("import " + rows.tag.size() + " host tags");
        }
        if (rows.profile != null) {
            for (Profile profile : rows.profile) {
                int oldId = profile.getId();
                hostService.addProfile(profile);
                profileIds.put(oldId, profile.getId());
            }
            ilog.info("import " + rows.profile.size() + " SSH profiles");
        }
        if (rows.host != null) {
            for (Host host : rows.host) {
                host.setOldId(host.getId());
                host.setTagId(tagIds.getOrDefault(host.getTagId(), 0));
                host.setProfileId(profileIds.getOrDefault(host.getProfileId(), 0));
                hostService.add(host);
                hostIds.put(host.getOldId(), host.getId());
            }
            // Jump hosts are set once every host has its new id.
            for (Host host : rows.host) {
                if (host.getProxyId() != 0) {
                    host.setProxyId(hostIds.getOrDefault(host.getProxyId(), 0));
                    hostService.update(host);
                }
            }
            ilog.info("import " + rows.host.size() + " hosts");
        }
        if (rows.dockerRegistry != null) {
            for (DockerRegistry registry : rows.dockerRegistry) {
                hostService.addDockerRegistry(registry);
            }
            ilog.info("import " + rows.dockerRegistry.size() + " docker registries");
        }
        if (rows.command != null) {
            for (Command command : rows.command) {
                command.setHostId(hostIds.getOrDefault(command.getHostId(), 0));
                hostService.addCommand(command);
            }
            ilog.info("import " + rows.command.size() + " commands");
        }
        T settings = file.settings == null ? settingsClass.getDeclaredConstructor().newInstance() : file.settings;
        return Pair.of(rows, settings);
    }
}
