package com.tordenix.intellij.model.sae;

/**
 * Answer of SAE's upload-signature call: where a package is uploaded.
 */
public class SaeUploadSignatureModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String host;
        private String key;

        public String getHost() {
            return host;
        }

        public String getKey() {
            return key;
        }
    }
}
