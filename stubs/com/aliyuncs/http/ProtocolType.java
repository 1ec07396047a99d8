// Stand-in for the cloud SDK's ProtocolType (the client ignores it: requests stay in process).
package com.aliyuncs.http;

public enum ProtocolType {
    HTTPS
}
