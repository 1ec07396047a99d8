// Stand-in for the log service SDK's error: an error code and message from the service.
package com.aliyun.openservices.log.common;

public class LogException extends Exception {
    public LogException(String errorCode, String message) {
        super(errorCode + " : " + message);
    }
}
