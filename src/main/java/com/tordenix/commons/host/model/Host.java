/*
 * Mutable host bean whose tag and profile are held as objects but exchanged as ids. setTagId and
 * setProfileId replace the object with a bare one that carries only the id, and getTagId and
 * getProfileId read it back, giving 0 when the object is absent. Jackson sees tagId, profileId and
 * proxyId as plain int properties, so a file round trip restores only these ids, never the names.
 */
package com.tordenix.commons.host.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A stored host. Tag and profile are written to an export file as their ids only; the rows
 * themselves are exported in their own sections.
 */
public class Host {
    private int id;
    private String address;
    /**
     * A new host has port 22 until setPort is called.
     */
    private int port = 22;
    private int hostType;
    private Tag tag;
    private Profile profile;
    /**
     * Id of another host row, kept as a plain int and never resolved here; ImportExportService
     * treats 0 as no jump host.
     */
    private int proxyId;
    private String remark;
    /**
     * The id the host had in an imported file; 0 for a host not imported.
     */
    private int oldId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getHostType() {
        return hostType;
    }

    public void setHostType(int hostType) {
        this.hostType = hostType;
    }

    @JsonIgnore
    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    @JsonIgnore
    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public int getTagId() {
        return tag == null ? 0 : tag.getId();
    }

    public void setTagId(int tagId) {
        // Clearing first means any id of 0 or less leaves the host untagged, e.g. setTagId(0)
        // after setTagId(5) makes getTagId return 0; the old tag's name is lost even when the id
        // is the same.
        tag = null;
        if (tagId > 0) {
            tag = new Tag();
            tag.setId(tagId);
        }
    }

    public int getProfileId() {
        return profile == null ? 0 : profile.getId();
    }

    public void setProfileId(int profileId) {
        profile = null;
        if (profileId > 0) {
            profile = new Profile();
            profile.setId(profileId);
        }
    }

    public int getProxyId() {
        return proxyId;
    }

    public void setProxyId(int proxyId) {
        this.proxyId = proxyId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @JsonIgnore
    public int getOldId() {
        return oldId;
    }

    public void setOldId(int oldId) {
        this.oldId = oldId;
    }
}
