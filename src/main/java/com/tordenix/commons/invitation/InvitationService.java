package com.tordenix.commons.invitation;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Client of the invitation service, which hands out one invitation code per cell phone. The
 * service address is the system property "tordenix.invitation.url".
 */
public class InvitationService {
    public static final String URL_PROPERTY = "tordenix.invitation.url";
    private static final String DEFAULT_URL = "https://invitation.tordenix.com/api/invitation";

    /**
     * Fails with "invitation code is exist" when the phone has a code already.
     */
    public InvitationResponse generateInvitationCode(String cellPhone) throws IOException {
        return call("generate", cellPhone);
    }

    public InvitationResponse queryInvitationCode(String cellPhone) throws IOException {
        return call("query", cellPhone);
    }

    /**
     * The code carried by a response; null when it carries none.
     */
    public String resolveInvitationCode(InvitationResponse response) {
        if (response == null || response.getData() == null) {
            return null;
        }
        return response.getData().get("invitationCode");
    }

    private InvitationResponse call(String action, String cellPhone) throws IOException {
        String base = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        URL url = new URL(base + "/" + action + "?cellPhone=" + URLEncoder.encode(cellPhone, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, InvitationResponse.class);
        } finally {
            connection.disconnect();
        }
    }
}
