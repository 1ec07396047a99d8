/*
 * Fetches secure registry credentials for a namespace and keeps them in a key file on disk.
 * setSecureToken picks the SAE or EDAS API by the model's product, then copies the returned host,
 * tenant and key pair into the shared connect context. storeSpasKey later writes that context's
 * keys to the spas_key file as three key=value lines, and rewrites the file only when its content
 * differs.
 */
package com.tordenix.intellij.service.edas.registry.cloud;

import com.tordenix.intellij.model.edas.MicroserivceProductModel;
import com.tordenix.intellij.model.edas.config.EdasPreferenceModel;
import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryConstants;
import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryContext;
import com.tordenix.intellij.service.edas.EdasApiService;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectUtils;
import com.tordenix.intellij.service.sae.SaeApiService;
import com.aliyuncs.edas.model.v20170801.GetSecureTokenResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class SpasKeyManager {
    private static EdasApiService edasApiService = new EdasApiService();

    private static SaeApiService saeApiService = new SaeApiService();

    public static final String EDAS_SPAS_KEY = EdasRegistryConstants.EDAS_SERVICE_CONNECT_DIR +
            File.separator + "spas_key";

    public static void setSecureToken(
            EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext) {
        GetSecureTokenResponse.SecureToken st;
        MicroserivceProductModel product = model.getProduct();
        // A null product, or any product other than SAE, falls back to the EDAS API.
        if (product != null && MicroserivceProductModel.SAE.getProductId().equals(product.getProductId())) {
            st = saeApiService.getSecureToken(model.getRegion().getRegionId(), model.getNamespace().getNamespaceId());
        } else {
            st = edasApiService.getSecureToken(model.getRegion().getRegionId(), model.getNamespace().getNamespaceId());
        }

        // When no token comes back, the context keeps whatever values it already held.
        if (st != null) {
            connectContext.setAddressServerHost(st.getAddressServerHost());
            connectContext.setTenantId(st.getTenantId());
            connectContext.setAccessKey(st.getAccessKey());
            connectContext.setSecretKey(st.getSecretKey());
        }
    }

    /**
     * Compares the first three lines of an existing file with the context. For instance, lines
     * accessKey=A, secretKey=S and tenantId=T, with a context holding A, S and T, leave the file
     * untouched.
     */
    public static void storeSpasKey(EdasRegistryContext connectContext) {
        File spasKeyFile = new File(EDAS_SPAS_KEY);
        if (spasKeyFile.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(spasKeyFile))) {
                String ak = reader.readLine();
                String sk = reader.readLine();
                String tid = reader.readLine();
                // lines are stored as key=value, see below
                if (("accessKey=" + connectContext.getAccessKey()).equals(ak) &&
                        ("secretKey=" + connectContext.getSecretKey()).equals(sk) &&
                        ("tenantId=" + connectContext.getTenantId()).equals(tid)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached on any mismatch or read error, so a stale or unreadable file is removed
            // before a fresh one is written.
            spasKeyFile.delete();
        }

        EdasServiceConnectUtils.touch(spasKeyFile);

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(spasKeyFile))) {
            String newline = EdasServiceConnectUtils.getLineSeperator();
            writer.write("accessKey=" + connectContext.getAccessKey() + newline);
            writer.write("secretKey=" + connectContext.getSecretKey() + newline);
            writer.write("tenantId=" + connectContext.getTenantId() + newline);
        } catch (Exception e) {
            e.printStackTrace();
            // Write failures are rethrown as an unchecked exception that names the file path, so
            // the failure reaches the caller rather than being only printed.
            throw new IllegalStateException("Failed to store spas key in " + EDAS_SPAS_KEY + ": " + e.getMessage(), e);
        }
    }
}
