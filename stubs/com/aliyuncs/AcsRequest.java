// Stand-in for the cloud SDK's typed API request: product, action and parameters, answered by a response class.
package com.aliyuncs;

import com.aliyuncs.http.ProtocolType;

import java.util.HashMap;
import java.util.Map;

public abstract class AcsRequest<T> {
    private final String product;
    private final String actionName;
    private final Class<T> responseClass;
    private final Map<String, String> queryParameters = new HashMap<>();

    protected AcsRequest(String product, String actionName, Class<T> responseClass) {
        this.product = product;
        this.actionName = actionName;
        this.responseClass = responseClass;
    }

    public String getProduct() {
        return product;
    }

    public String getActionName() {
        return actionName;
    }

    public Map<String, String> getQueryParameters() {
        return queryParameters;
    }

    protected void putQueryParameter(String name, Object value) {
        if (value != null) {
            queryParameters.put(name, String.valueOf(value));
        }
    }

    /** Ignored, as the stand-in cloud reads no headers. */
    public void putHeaderParameter(String name, String value) {
    }

    /** Ignored: requests stay in process. */
    public void setSysProtocol(ProtocolType sysProtocol) {
    }

    public Class<T> getResponseClass() {
        return responseClass;
    }
}
