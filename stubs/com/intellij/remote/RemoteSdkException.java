// Stand-in for the IDE's RemoteSdkException: a remote host could not be reached or logged in to.
package com.intellij.remote;

public class RemoteSdkException extends Exception {

    public RemoteSdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
