// Stand-in for the cloud SDK's typed API request: product, action and parameters, answered by a response class.
package com.aliyuncs;

import com.aliyuncs.http.ProtocolType;

import java.util.HashMap;
import java.util.Map;

public abstract class AcsRequest<T> {
    private final String product;
    private final String actionName;
    private final Map<String, String> queryParameters = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    private ProtocolType sysProtocol;

    protected AcsRequest(String product, String actionName) {
        this.product = product;
        this.actionName = actionName;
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

    public void putHeaderParameter(String name, String value) {
        headers.put(name, value);
    }

    public void setSysProtocol(ProtocolType sysProtocol) {
        this.sysProtocol = sysProtocol;
    }

    public abstract Class<T> getResponseClass();
}
