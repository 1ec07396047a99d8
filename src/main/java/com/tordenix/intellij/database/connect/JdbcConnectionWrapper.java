/*
 * Opens one JDBC connection during construction, using the host, port, database, user and password
 * of the RDS connect model, and holds it for callers.
 */
package com.tordenix.intellij.database.connect;

import com.tordenix.intellij.model.rds.RdsConnectModel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * A JDBC connection opened for the engine of the model: MySQL and MariaDB through the MariaDB
 * driver, PostgreSQL through its own.
 */
public class JdbcConnectionWrapper {
    private final Connection connection;

    public JdbcConnectionWrapper(RdsConnectModel model) throws SQLException {
        // The connection is opened here, so a bad URL, a failed login or an unreachable host makes
        // construction throw SQLException.
        connection = DriverManager.getConnection(getUrl(model), model.getUser(), model.getPassword());
    }

    private static String getUrl(RdsConnectModel model) throws SQLException {
        String address = "//" + model.getHost() + ":" + model.getPort() + "/" + model.getDatabase();
        String engine = String.valueOf(model.getEngine());
        switch (engine.toLowerCase()) {
            case "mysql":
            case "mariadb":
                return "jdbc:mariadb:" + address;
            case "postgresql":
                return "jdbc:postgresql:" + address;
            default:
                throw new SQLException("Unsupported database engine: " + engine);
        }
    }

    public Connection getConnection() {
        return connection;
    }
}
