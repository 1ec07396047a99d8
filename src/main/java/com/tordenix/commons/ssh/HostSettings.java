/*
 * Connection parameters of one host, fixed at construction except for proxy, which can be set
 * later so settings chain: each host points to the jump host in front of it, and that proxy may
 * carry its own proxy.
 */
package com.tordenix.commons.ssh;

/**
 * What an SSH connection to one host needs; the proxy, when set, is the jump host the connection
 * goes through.
 */
public class HostSettings {
    private final String user;
    private final String password;
    private final String host;
    private final int port;
    /**
     * Held as given; the constructor accepts nulls and checks none of the values.
     */
    private final String privateKey;
    private final String keyphrase;
    /**
     * Null means the connection is direct.
     */
    private HostSettings proxy;

    public HostSettings(String user, String password, String host, int port, String privateKey, String keyphrase) {
        this.user = user;
        this.password = password;
        this.host = host;
        this.port = port;
        this.privateKey = privateKey;
        this.keyphrase = keyphrase;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getKeyphrase() {
        return keyphrase;
    }

    public HostSettings getProxy() {
        return proxy;
    }

    public void setProxy(HostSettings proxy) {
        this.proxy = proxy;
    }
}
