/*
 * Extends the shared Dubbo wizard model with IDE-side choices (a parent module, a module to add
 * into, and an SDK), which DubboModelMapper copies into the inherited path, coordinate and Java
 * version fields.
 */
package com.tordenix.intellij.project.dubbo.model;

import com.tordenix.commons.dubbo.DubboWizardModel;
import com.intellij.openapi.projectRoots.Sdk;

public class DubboModel extends DubboWizardModel {
    /**
     * Null means no parent was chosen; the mapper then leaves the inherited parent fields
     * untouched.
     */
    private ProjectInfo parentModule = null;

    private ProjectInfo addAsToModule = null;

    private Sdk sdk;

    public ProjectInfo getParentModule() {
        return parentModule;
    }

    public void setParentModule(ProjectInfo parentModule) {
        this.parentModule = parentModule;
    }

    public ProjectInfo getAddAsToModule() {
        return addAsToModule;
    }

    public void setAddAsToModule(ProjectInfo addAsToModule) {
        this.addAsToModule = addAsToModule;
    }

    public Sdk getSdk() {
        return sdk;
    }

    public void setSdk(Sdk sdk) {
        this.sdk = sdk;
    }
}
