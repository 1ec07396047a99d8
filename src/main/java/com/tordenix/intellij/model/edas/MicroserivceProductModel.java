/*
 * Names a product by an id string that toString also returns for display. There is no equals
 * override, so EdasPreferenceModel compares productId strings rather than instances.
 */
package com.tordenix.intellij.model.edas;

/**
 * The microservice product a cloud-local connect targets.
 */
public class MicroserivceProductModel {
    public static final MicroserivceProductModel EDAS = new MicroserivceProductModel("EDAS");
    public static final MicroserivceProductModel SAE = new MicroserivceProductModel("SAE");
    public static final MicroserivceProductModel MSE = new MicroserivceProductModel("MSE");

    private final String productId;

    public MicroserivceProductModel(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return productId;
    }
}
