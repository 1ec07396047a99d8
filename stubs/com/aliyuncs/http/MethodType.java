// Stand-in for the cloud SDK's MethodType (the client ignores it: requests stay in process).
package com.aliyuncs.http;

public enum MethodType {
    POST
}
