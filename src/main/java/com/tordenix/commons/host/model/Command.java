package com.tordenix.commons.host.model;

/**
 * A command run on a host, kept as history.
 */
public class Command {
    private int hostId;
    private String content;

    public int getHostId() {
        return hostId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
