// Stand-in for the cloud SDK's generic request: a domain, an action or URI and query parameters; the version,
// method, head parameters and content are ignored, as the stand-in cloud answers in process.
package com.aliyuncs;

import com.aliyuncs.http.FormatType;
import com.aliyuncs.http.MethodType;

import java.util.HashMap;
import java.util.Map;

public class CommonRequest {
    private String domain;
    private String action;
    private String uriPattern;
    private final Map<String, String> queryParameters = new HashMap<>();

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setVersion(String version) {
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
    }

    public void putQueryParameter(String name, String value) {
        queryParameters.put(name, value);
    }

    public Map<String, String> getQueryParameters() {
        return queryParameters;
    }

    public void putHeadParameter(String name, String value) {
    }

    public void setHttpContent(byte[] content, String encoding, FormatType format) {
    }
}
