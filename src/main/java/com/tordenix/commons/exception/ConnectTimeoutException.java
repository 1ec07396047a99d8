package com.tordenix.commons.exception;

/**
 * Thrown when a host does not answer within the connect timeout.
 */
public class ConnectTimeoutException extends Exception {

    public ConnectTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
