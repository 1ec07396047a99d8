/*
 * Mutable holder with no checks: each field is stored and returned as given, and any of the three
 * may be null.
 */
package com.tordenix.intellij.model.config;

/**
 * One account profile: its name and AccessKey pair.
 */
public class AccountModel {
    /**
     * Names the profile; nothing in this class checks that the name is unique.
     */
    private String profileName;
    private String ak;
    private String secret;

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
