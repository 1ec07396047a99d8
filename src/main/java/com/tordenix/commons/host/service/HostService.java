/*
 * Thin JDBC layer over five tables: public methods build SQL with ? placeholders and pass it to
 * query, which maps each row through a RowReader, or to execute, which runs a write and returns
 * the first generated key. Both open a fresh connection through DriverManager and close it before
 * returning, so calls share no state and separate writes are not grouped in one transaction. Host
 * reads join tag and profile, so a Host comes back with its tag name and its full profile.
 */
package com.tordenix.commons.host.service;

import com.tordenix.commons.host.model.Command;
import com.tordenix.commons.host.model.DockerRegistry;
import com.tordenix.commons.host.model.Host;
import com.tordenix.commons.host.model.Profile;
import com.tordenix.commons.host.model.Tag;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes hosts, tags, SSH profiles, docker registries and command history in the
 * plug-in's database. Every call opens its own connection.
 */
public class HostService {
    /**
     * Both joins are LEFT, so a host whose tag_id or profile_id matches no row is still listed;
     * readHost then leaves that part empty.
     */
    private static final String HOST_SELECT = "SELECT h.*, t.name AS tag_name, p.name AS profile_name, p.user_name, p.password, "
            + "p.private_key, p.keyphrase FROM host h LEFT JOIN tag t ON h.tag_id = t.id LEFT JOIN profile p ON h.profile_id = p.id";

    private final String dbUrl;

    public HostService(String dbUrl) {
        this.dbUrl = dbUrl;
    }

    /**
     * Maps only the current row; query advances the cursor, so an implementation must not call
     * next itself.
     */
    private interface RowReader<T> {
        T read(ResultSet rs) throws SQLException;
    }

    private <T> List<T> query(String sql, RowReader<T> reader, Object... params) throws SQLException {
        try (Connection connection = DriverManager.getConnection(dbUrl);
             PreparedStatement statement = connection.prepareStatement(sql)) {
            // JDBC parameters are 1-based, so params[0] binds the first ?.
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            // All rows are read before the connection closes; an empty result gives an empty list,
            // not null.
            List<T> rows = new ArrayList<>();
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    rows.add(reader.read(rs));
                }
            }
            return rows;
        }
    }

    /**
     * Runs an insert, update or delete; for an insert the generated id is returned.
     */
    private int execute(String sql, Object... params) throws SQLException {
        try (Connection connection = DriverManager.getConnection(dbUrl);
             PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            statement.executeUpdate();
            try (ResultSet keys = statement.getGeneratedKeys()) {
                // Gives 0 when the driver reports no generated key; only the first column of the
                // first key row is read.
                return keys.next() ? keys.getInt(1) : 0;
            }
        }
    }

    /**
     * One page (from 1) of the hosts of a type. A tag id of 0 or less and a blank address match
     * any.
     */
    public List<Host> list(int hostType, int page, int size, int tagId, String address) throws SQLException {
        List<Object> params = new ArrayList<>();
        params.add(hostType);
        // hostType is bound first, then the optional filters in the order their clauses are
        // appended, then size and offset, matching the order of the ? marks in the final SQL.
        String sql = HOST_SELECT + " WHERE h.host_type = ?";
        if (tagId > 0) {
            sql += " AND h.tag_id = ?";
            params.add(tagId);
        }
        if (address != null && !address.isEmpty()) {
            sql += " AND h.address = ?";
            params.add(address);
        }
        params.add(size);
        // Page 1 starts at offset 0; e.g. page 3 with size 20 gives LIMIT 20 OFFSET 40.
        params.add((page - 1) * size);
        return query(sql + " ORDER BY h.id LIMIT ? OFFSET ?", HostService::readHost, params.toArray());
    }

    /**
     * Every host of every type, as exported.
     */
    public List<Host> listAll() throws SQLException {
        return query(HOST_SELECT + " ORDER BY h.id", HostService::readHost);
    }

    /**
     * Null when no host has this id.
     */
    public Host getHost(int id) throws SQLException {
        List<Host> hosts = query(HOST_SELECT + " WHERE h.id = ?", HostService::readHost, id);
        // Only the first row is used when several match.
        return hosts.isEmpty() ? null : hosts.get(0);
    }

    /**
     * The stored host with this address, port, type and tag (a negative tag id means untagged), or
     * an empty host whose address is null when there is none.
     */
    public Host inspectHostInsert(String address, int port, int hostType, int tagId) throws SQLException {
        // Math.max turns a negative tag id into 0, the value stored for an untagged host by add,
        // deleteTag and setTagId, so untagged hosts are found by tag_id = 0.
        List<Host> hosts = query(HOST_SELECT + " WHERE h.address = ? AND h.port = ? AND h.host_type = ? AND h.tag_id = ?",
                HostService::readHost, address, port, hostType, Math.max(tagId, 0));
        // Besides its null address, the empty Host has id 0 and port 22.
        return hosts.isEmpty() ? new Host() : hosts.get(0);
    }

    /**
     * Inserts the host and sets its new id. Tag and profile are stored by id; a profile not stored
     * yet (id 0) is inserted first.
     */
    public void add(Host host) throws SQLException {
        // Runs before the insert so that getProfileId in the VALUES list returns the profile's new
        // id instead of 0.
        if (host.getProfile() != null && host.getProfile().getId() == 0) {
            addProfile(host.getProfile());
        }
        // getTagId and getProfileId return 0 when the object is absent, so a host without tag or
        // profile is stored with 0 in those columns.
        host.setId(execute("INSERT INTO host (address, port, host_type, tag_id, profile_id, proxy_id, remark) VALUES (?, ?, ?, ?, ?, ?, ?)",
                host.getAddress(), host.getPort(), host.getHostType(), host.getTagId(), host.getProfileId(), host.getProxyId(), host.getRemark()));
    }

    /**
     * A tag or profile not stored yet (id 0) is inserted first.
     */
    public void update(Host host) throws SQLException {
        // Tag and profile are inserted before the UPDATE so the row receives their fresh ids; the
        // host's own id must already be set, or no row matches.
        if (host.getTag() != null && host.getTag().getId() == 0) {
            addTag(host.getTag());
        }
        if (host.getProfile() != null && host.getProfile().getId() == 0) {
            addProfile(host.getProfile());
        }
        execute("UPDATE host SET address = ?, port = ?, host_type = ?, tag_id = ?, profile_id = ?, proxy_id = ?, remark = ? WHERE id = ?",
                host.getAddress(), host.getPort(), host.getHostType(), host.getTagId(), host.getProfileId(), host.getProxyId(), host.getRemark(), host.getId());
    }

    public List<Tag> listTags() throws SQLException {
        return query("SELECT * FROM tag ORDER BY id", rs -> {
            Tag tag = new Tag();
            tag.setId(rs.getInt("id"));
            tag.setName(rs.getString("name"));
            return tag;
        });
    }

    /**
     * The generated key replaces any id the tag had, which is how ImportExportService learns the
     * new id after an insert.
     */
    public void addTag(Tag tag) throws SQLException {
        tag.setId(execute("INSERT INTO tag (name) VALUES (?)", tag.getName()));
    }

    public void updateTag(Tag tag) throws SQLException {
        execute("UPDATE tag SET name = ? WHERE id = ?", tag.getName(), tag.getId());
    }

    /**
     * Hosts of the tag become untagged.
     */
    public void deleteTag(int id) throws SQLException {
        // Hosts are untagged before the delete so none keeps the id of a removed tag; the two
        // statements run on separate connections, not in one transaction.
        execute("UPDATE host SET tag_id = 0 WHERE tag_id = ?", id);
        execute("DELETE FROM tag WHERE id = ?", id);
    }

    public List<Profile> listProfiles() throws SQLException {
        // Aliased to profile_id and profile_name so readProfile, which also reads the joined host
        // query, can map these rows too.
        return query("SELECT p.id AS profile_id, p.name AS profile_name, p.user_name, p.password, p.private_key, p.keyphrase FROM profile p ORDER BY p.id",
                HostService::readProfile);
    }

    public void addProfile(Profile profile) throws SQLException {
        profile.setId(execute("INSERT INTO profile (name, user_name, password, private_key, keyphrase) VALUES (?, ?, ?, ?, ?)",
                profile.getName(), profile.getUser(), profile.getPassword(), profile.getPrivateKey(), profile.getKeyphrase()));
    }

    public void updateProfile(Profile profile) throws SQLException {
        execute("UPDATE profile SET name = ?, user_name = ?, password = ?, private_key = ?, keyphrase = ? WHERE id = ?",
                profile.getName(), profile.getUser(), profile.getPassword(), profile.getPrivateKey(), profile.getKeyphrase(), profile.getId());
    }

    /**
     * Hosts using the profile are left without one.
     */
    public void deleteProfile(int id) throws SQLException {
        // Same order as deleteTag: hosts are detached first, then the profile row is removed.
        execute("UPDATE host SET profile_id = 0 WHERE profile_id = ?", id);
        execute("DELETE FROM profile WHERE id = ?", id);
    }

    public List<DockerRegistry> listDockerRegistries() throws SQLException {
        return query("SELECT * FROM docker_registry ORDER BY id", rs -> {
            DockerRegistry registry = new DockerRegistry();
            registry.setId(rs.getInt("id"));
            registry.setName(rs.getString("name"));
            registry.setUrl(rs.getString("url"));
            // The column is user_name, while the bean property is user.
            registry.setUser(rs.getString("user_name"));
            registry.setPassword(rs.getString("password"));
            return registry;
        });
    }

    public void addDockerRegistry(DockerRegistry registry) throws SQLException {
        registry.setId(execute("INSERT INTO docker_registry (name, url, user_name, password) VALUES (?, ?, ?, ?)",
                registry.getName(), registry.getUrl(), registry.getUser(), registry.getPassword()));
    }

    public void updateDockerRegistry(DockerRegistry registry) throws SQLException {
        execute("UPDATE docker_registry SET name = ?, url = ?, user_name = ?, password = ? WHERE id = ?",
                registry.getName(), registry.getUrl(), registry.getUser(), registry.getPassword(), registry.getId());
    }

    public void deleteDockerRegistry(int id) throws SQLException {
        execute("DELETE FROM docker_registry WHERE id = ?", id);
    }

    public List<Command> listCommands() throws SQLException {
        return query("SELECT * FROM command_history ORDER BY id", rs -> {
            Command command = new Command();
            // Command rows get no id; the table's id serves only for the ordering.
            command.setHostId(rs.getInt("host_id"));
            command.setContent(rs.getString("content"));
            return command;
        });
    }

    public void addCommand(Command command) throws SQLException {
        execute("INSERT INTO command_history (host_id, content) VALUES (?, ?)", command.getHostId(), command.getContent());
    }

    private static Host readHost(ResultSet rs) throws SQLException {
        Host host = new Host();
        host.setId(rs.getInt("id"));
        host.setAddress(rs.getString("address"));
        host.setPort(rs.getInt("port"));
        host.setHostType(rs.getInt("host_type"));
        host.setProxyId(rs.getInt("proxy_id"));
        host.setRemark(rs.getString("remark"));
        // A null tag_name means the LEFT JOIN found no tag row, so the host stays untagged even
        // when tag_id is non-zero; setTagId builds the bare Tag that the next line names.
        if (rs.getString("tag_name") != null) {
            host.setTagId(rs.getInt("tag_id"));
            host.getTag().setName(rs.getString("tag_name"));
        }
        // Same test for the profile: without a matching profile row, getProfile stays null and
        // getProfileId returns 0.
        if (rs.getString("profile_name") != null) {
            host.setProfile(readProfile(rs));
        }
        return host;
    }

    private static Profile readProfile(ResultSet rs) throws SQLException {
        Profile profile = new Profile();
        profile.setId(rs.getInt("profile_id"));
        profile.setName(rs.getString("profile_name"));
        profile.setUser(rs.getString("user_name"));
        profile.setPassword(rs.getString("password"));
        profile.setPrivateKey(rs.getString("private_key"));
        profile.setKeyphrase(rs.getString("keyphrase"));
        return profile;
    }
}
