// Stand-in for the cloud SDK's HTTP settings; kept, but requests stay in process.
package com.aliyuncs.http;

public class HttpClientConfig {
    private HttpClientType clientType;
    private long readTimeoutMillis;
    private long writeTimeoutMillis;
    private ProtocolType protocolType;

    public void setClientType(HttpClientType clientType) {
        this.clientType = clientType;
    }

    public void setReadTimeoutMillis(long readTimeoutMillis) {
        this.readTimeoutMillis = readTimeoutMillis;
    }

    public void setWriteTimeoutMillis(long writeTimeoutMillis) {
        this.writeTimeoutMillis = writeTimeoutMillis;
    }

    public void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }
}
