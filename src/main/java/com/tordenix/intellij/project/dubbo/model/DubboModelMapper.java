/*
 * Copies IDE-side selections from a DubboModel into the fields it inherits from the shared wizard
 * model, and extracts a ProjectInfo from the model's own coordinates. ideaModelToCommonsModel
 * reads the parent module, target module and SDK only at call time, so it must run after they are
 * chosen.
 */
package com.tordenix.intellij.project.dubbo.model;

import com.tordenix.commons.util.Platform;
import com.intellij.openapi.projectRoots.JavaSdkVersion;
import com.intellij.openapi.projectRoots.JavaSdkVersionUtil;
import com.intellij.openapi.projectRoots.Sdk;

public class DubboModelMapper {

    public static void ideaModelToCommonsModel(DubboModel dubboModel) {
        dubboModel.setPlatform(Platform.IDEA);
        if (dubboModel.getAddAsToModule() != null) {
            dubboModel.setAddAsToPath(dubboModel.getAddAsToModule().getRootPath());
        }
        if (dubboModel.getParentModule() != null) {
            ProjectInfo parent = dubboModel.getParentModule();
            dubboModel.setParentPath(parent.getRootPath());
            dubboModel.setParentArtifactId(parent.getArtifactId());
            dubboModel.setParentGroupId(parent.getGroupId());
            dubboModel.setParentVersion(parent.getVersion());
        }
        Sdk sdk = dubboModel.getSdk();
        // A missing SDK and an undetectable version both fall back to 8; otherwise the enum's
        // ordinal is stored as the Java version.
        JavaSdkVersion sdkVersion = sdk != null ? JavaSdkVersionUtil.getJavaSdkVersion(sdk) : null;
        if (sdkVersion != null) {
            dubboModel.setJavaVersion(sdkVersion.ordinal());
        } else {
            dubboModel.setJavaVersion(8);
        }
    }


    /**
     * Builds a fresh ProjectInfo from the model's artifactId, version, groupId and root path,
     * leaving the model unchanged.
     */
    public static ProjectInfo dubboModelToProjectInfo(DubboModel dubboModel){
        ProjectInfo projectInfo = new ProjectInfo();
        projectInfo.setArtifactId(dubboModel.getArtifactId());
        projectInfo.setVersion(dubboModel.getVersion());
        projectInfo.setGroupId(dubboModel.getGroupId());
        projectInfo.setRootPath(dubboModel.getRootPath());
        return projectInfo;
    }
}
