package com.tordenix.commons.util;

import com.aliyuncs.CommonRequest;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.MethodType;
import com.aliyuncs.profile.DefaultProfile;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Marketing labels of a cloud account, through STS (who the keys belong to) and CRM.
 */
public class AliyunCrmUtils {
    private static final Gson GSON = new Gson();

    /**
     * The client of the account last identified; labels are added with its keys.
     */
    private static volatile DefaultAcsClient client;

    /**
     * The account id (PK) the AccessKey belongs to.
     */
    public static String getIdentity(String ak, String secret) throws ClientException {
        DefaultAcsClient acsClient = new DefaultAcsClient(DefaultProfile.getProfile("cn-hangzhou", ak, secret));
        CommonRequest request = new CommonRequest();
        request.setMethod(MethodType.POST);
        request.setDomain("sts.aliyuncs.com");
        request.setVersion("2015-04-01");
        request.setAction("GetCallerIdentity");
        String data = acsClient.getCommonResponse(request).getData();
        client = acsClient;
        return GSON.fromJson(data, JsonObject.class).get("AccountId").getAsString();
    }

    /**
     * Adds the label to the account; returns the CRM's JSON answer ("success", "msg").
     */
    public static String addLabel(String pk, String label) throws ClientException {
        if (client == null) {
            throw new ClientException("SDK.InvalidProfile", "No account identified");
        }
        CommonRequest request = new CommonRequest();
        request.setMethod(MethodType.POST);
        request.setDomain("crm.aliyuncs.com");
        request.setVersion("2015-04-08");
        request.setAction("AddLabel");
        request.putQueryParameter("PK", pk);
        request.putQueryParameter("Label", label);
        return client.getCommonResponse(request).getData();
    }
}
