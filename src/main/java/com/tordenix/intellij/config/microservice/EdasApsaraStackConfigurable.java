package com.tordenix.intellij.config.microservice;

/**
 * Apsara Stack page: the private-cloud EDAS endpoint, kept in the same store as the EDAS page's.
 */
public class EdasApsaraStackConfigurable extends EdasConfigurable {
    public EdasApsaraStackConfigurable() {
        super(true);
    }
}
