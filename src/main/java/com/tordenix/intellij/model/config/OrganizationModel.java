/*
 * Holds the organization's id and display name as two independent mutable fields, so nothing here
 * checks that the name belongs to the id.
 */
package com.tordenix.intellij.model.config;

/**
 * The default Codeup organization.
 */
public class OrganizationModel {
    private String organizationId;
    private String organizationName;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }
}
