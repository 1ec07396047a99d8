package com.tordenix.intellij.model.rds;

/**
 * Where and as whom the SQL console connects to an RDS database. The engine is the name RDS
 * gives it, e.g. "MySQL" or "PostgreSQL".
 */
public class RdsConnectModel {
    private String engine;
    private String host;
    private int port;
    private String database;
    private String user;
    private String password;

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
