/*
 * Groups the preferences of a cloud-local connect as nested types: the workspace, given by name
 * and by whether it is a project or a module, a swim-lane tag, and the connect model.
 * EdasServiceConnectModel holds what the user picked: product, region, namespace, application, MSE
 * cluster type and cluster, flow control, subscribe-only, swim lane and server port. It derives
 * the product kind by comparing product ids. The outer class has no fields of its own and only
 * namespaces these types.
 */
package com.tordenix.intellij.model.edas.config;

import com.tordenix.commons.util.RegionModel;
import com.tordenix.intellij.model.edas.EdasAppModel;
import com.tordenix.intellij.model.edas.EdasNamespaceModel;
import com.tordenix.intellij.model.edas.EdasServiceConnectAdvanceModel;
import com.tordenix.intellij.model.edas.MicroserivceProductModel;
import com.tordenix.intellij.model.edas.MseClusterModel;
import com.tordenix.intellij.model.edas.MseClusterTypeModel;

/**
 * Cloud-local connect preferences: the workspace (project or module) and its connect model.
 */
public class EdasPreferenceModel {

    /**
     * Tells whether WorkSpace.name refers to a project or a module.
     */
    public enum Type {
        PROJECT,
        MODULE
    }

    /**
     * Names the project or module the preferences belong to; both name and type are null on a new
     * instance.
     */
    public static class WorkSpace {
        private String name;
        private Type type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }
    }

    /**
     * A swim lane of flow control, named by its tag.
     */
    public static class SwimLane {
        private String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * What to connect to: product, region, namespace, application or MSE cluster, and options.
     */
    public static class EdasServiceConnectModel {
        private MicroserivceProductModel product;
        private RegionModel region;
        private EdasNamespaceModel namespace;
        private EdasAppModel app;
        private MseClusterTypeModel mseClusterType;
        private MseClusterModel mseCluster;
        private boolean enableFlowControl;
        private boolean subscribeOnly;
        private SwimLane swimLane;
        /**
         * Kept as text, so no number or range check happens here.
         */
        private String serverPort;
        /**
         * No setter exists in this class, so getAdvanceModel returns null on a new instance.
         */
        private EdasServiceConnectAdvanceModel advanceModel;

        public MicroserivceProductModel getProduct() {
            return product;
        }

        public void setProduct(MicroserivceProductModel product) {
            this.product = product;
        }

        public RegionModel getRegion() {
            return region;
        }

        public void setRegion(RegionModel region) {
            this.region = region;
        }

        public EdasNamespaceModel getNamespace() {
            return namespace;
        }

        public void setNamespace(EdasNamespaceModel namespace) {
            this.namespace = namespace;
        }

        public EdasAppModel getApp() {
            return app;
        }

        public void setApp(EdasAppModel app) {
            this.app = app;
        }

        public MseClusterTypeModel getMseClusterType() {
            return mseClusterType;
        }

        public void setMseClusterType(MseClusterTypeModel mseClusterType) {
            this.mseClusterType = mseClusterType;
        }

        public MseClusterModel getMseCluster() {
            return mseCluster;
        }

        public void setMseCluster(MseClusterModel mseCluster) {
            this.mseCluster = mseCluster;
        }

        public boolean isEnableFlowControl() {
            return enableFlowControl;
        }

        public void setEnableFlowControl(boolean enableFlowControl) {
            this.enableFlowControl = enableFlowControl;
        }

        public boolean isSubscribeOnly() {
            return subscribeOnly;
        }

        public void setSubscribeOnly(boolean subscribeOnly) {
            this.subscribeOnly = subscribeOnly;
        }

        public SwimLane getSwimLane() {
            return swimLane;
        }

        public void setSwimLane(SwimLane swimLane) {
            this.swimLane = swimLane;
        }

        public String getServerPort() {
            return serverPort;
        }

        public void setServerPort(String serverPort) {
            this.serverPort = serverPort;
        }

        public EdasServiceConnectAdvanceModel getAdvanceModel() {
            return advanceModel;
        }

        /**
         * EDAS when no product is set.
         */
        public boolean isEdasProduct() {
            // Compares ids rather than instances, so new MicroserivceProductModel("EDAS") counts
            // as EDAS just as the constant does.
            return product == null || MicroserivceProductModel.EDAS.getProductId().equals(product.getProductId());
        }

        public boolean isMseProduct() {
            // Unlike isEdasProduct, a null product is not MSE; this is true only when the id
            // equals "MSE".
            return product != null && MicroserivceProductModel.MSE.getProductId().equals(product.getProductId());
        }

        public boolean isEdasOrSaeProduct() {
            // A null product or id "EDAS" is true through isEdasProduct; the SAE check runs only
            // when that is false, which means product is non-null there. For example, "SAE" gives
            // false then true, and "MSE" gives false twice, so the result is false.
            return isEdasProduct()
                    || MicroserivceProductModel.SAE.getProductId().equals(product.getProductId());
        }
    }
}
