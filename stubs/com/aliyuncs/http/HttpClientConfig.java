// Stand-in for the cloud SDK's HTTP settings; ignored, as requests stay in process.
package com.aliyuncs.http;

public class HttpClientConfig {
    public void setClientType(HttpClientType clientType) {
    }

    public void setReadTimeoutMillis(long readTimeoutMillis) {
    }

    public void setWriteTimeoutMillis(long writeTimeoutMillis) {
    }

    public void setProtocolType(ProtocolType protocolType) {
    }
}
