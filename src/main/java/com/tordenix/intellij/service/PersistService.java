package com.tordenix.intellij.service;

import com.tordenix.commons.host.service.HostService;
import com.intellij.openapi.application.PathManager;

import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Application service owning the plug-in's H2 database, a file under the IDE's config folder. The
 * schema is run from /db/schema.sql on first use.
 */
public class PersistService {
    private String dbUrl;

    public synchronized String getDbUrl() {
        String url = "jdbc:h2:file:" + Paths.get(PathManager.getConfigPath(), "tordenix", "tordenix").toAbsolutePath();
        if (!url.equals(dbUrl)) {
            try (Connection connection = DriverManager.getConnection(url);
                 Statement statement = connection.createStatement()) {
                statement.execute("RUNSCRIPT FROM 'classpath:/db/schema.sql'");
            } catch (SQLException e) {
                throw new IllegalStateException("can't create the database " + url, e);
            }
            dbUrl = url;
        }
        return dbUrl;
    }

    public HostService getHostService() {
        return new HostService(getDbUrl());
    }
}
