// Stand-in for the cloud SDK's HttpClientType (the client ignores it: requests stay in process).
package com.aliyuncs.http;

public enum HttpClientType {
    ApacheHttpClient, Compatible
}
