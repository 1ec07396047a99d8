// Stand-in for the cloud SDK's FormatType (the client ignores it: requests stay in process).
package com.aliyuncs.http;

public enum FormatType {
    JSON
}
