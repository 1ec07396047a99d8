/*
 * Holds a cell phone number and its invitation code as two plain mutable fields; nothing here
 * checks either value or ties one to the other.
 */
package com.tordenix.intellij.model.config;

/**
 * The invitation code generated for a cell phone.
 */
public class InvitationModel {
    private String cellPhone;
    private String invitationCode;

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
