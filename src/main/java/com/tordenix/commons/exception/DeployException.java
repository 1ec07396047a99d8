package com.tordenix.commons.exception;

/**
 * A deploy that the service refused or that ended in failure.
 */
public class DeployException extends Exception {
    public DeployException(String message) {
        super(message);
    }
}
