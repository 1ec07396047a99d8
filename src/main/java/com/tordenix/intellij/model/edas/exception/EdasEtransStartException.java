package com.tordenix.intellij.model.edas.exception;

/**
 * etrans did not come up.
 */
public class EdasEtransStartException extends Exception {
    public EdasEtransStartException(String message) {
        super(message);
    }
}
