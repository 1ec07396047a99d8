/*
 * Mutable row bean for one docker_registry record: HostService fills it from a query and, on
 * insert, overwrites its id with the generated key, and an export file writes every non-null
 * field, the password included.
 */
package com.tordenix.commons.host.model;

/**
 * A docker registry login stored in the plug-in's database.
 */
public class DockerRegistry {
    private int id;
    private String name;
    private String url;
    private String user;
    private String password;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
