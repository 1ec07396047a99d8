/*
 * Mutable row bean for one profile record; HostService builds it from either the profile table or
 * the joined host query and replaces its id with the generated key on insert. toString returns the
 * name unchanged, which may be null.
 */
package com.tordenix.commons.host.model;

/**
 * An SSH profile: the login used for a host. The private key is a file path.
 */
public class Profile {
    private int id;
    private String name;
    private String user;
    private String password;
    private String privateKey;
    /**
     * Passphrase for the key in privateKey, stored and exported as plain text like password.
     */
    private String keyphrase;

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

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getKeyphrase() {
        return keyphrase;
    }

    public void setKeyphrase(String keyphrase) {
        this.keyphrase = keyphrase;
    }

    @Override
    public String toString() {
        return name;
    }
}
