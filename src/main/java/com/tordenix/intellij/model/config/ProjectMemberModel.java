/*
 * Keeps the member's id and display name in two mutable fields that are set and read
 * independently, with no validation.
 */
package com.tordenix.intellij.model.config;

/**
 * The default Codeup project member.
 */
public class ProjectMemberModel {
    private String memberId;
    private String memberName;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
