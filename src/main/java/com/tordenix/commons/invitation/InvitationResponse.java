package com.tordenix.commons.invitation;

import java.util.Map;

/**
 * An answer of the invitation service: whether it worked, its message, and its data (the code
 * under "invitationCode").
 */
public class InvitationResponse {
    private boolean success;
    private String msg;
    private Map<String, String> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getData() {
        return data;
    }
}
