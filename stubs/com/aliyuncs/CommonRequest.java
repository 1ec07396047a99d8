// Stand-in for the cloud SDK's generic request: a domain, an API version, an action or URI and parameters.
package com.aliyuncs;

import com.aliyuncs.http.FormatType;
import com.aliyuncs.http.MethodType;

import java.util.HashMap;
import java.util.Map;

public class CommonRequest {
    private String domain;
    private String version;
    private String action;
    private String uriPattern;
    private MethodType method;
    private final Map<String, String> queryParameters = new HashMap<>();
    private final Map<String, String> headParameters = new HashMap<>();
    private byte[] httpContent;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /** The action, or the URI pattern when no action was set. */
    public String getAction() {
        return action != null ? action : uriPattern;
    }

    public void setUriPattern(String uriPattern) {
        this.uriPattern = uriPattern;
    }

    public void setMethod(MethodType method) {
        this.method = method;
    }

    public void putQueryParameter(String name, String value) {
        queryParameters.put(name, value);
    }

    public Map<String, String> getQueryParameters() {
        return queryParameters;
    }

    public void putHeadParameter(String name, String value) {
        headParameters.put(name, value);
    }

    public void setHttpContent(byte[] content, String encoding, FormatType format) {
        this.httpContent = content;
    }
}
