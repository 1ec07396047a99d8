// Stand-in for the cloud SDK's SAE DeployApplication request.
package com.aliyuncs.sae.model.v20190506;

import com.aliyuncs.AcsRequest;

/**
 * Unlike the SDK's class, each setter only fills the query parameters: no field keeps the value
 * and no getter reads it back.
 */
public class DeployApplicationRequest extends AcsRequest<DeployApplicationResponse> {
    public DeployApplicationRequest() {
        super("sae", "DeployApplication", DeployApplicationResponse.class);
    }

    public void setAppId(String appId) {
        putQueryParameter("AppId", appId);
    }

    public void setPackageVersion(String packageVersion) {
        putQueryParameter("PackageVersion", packageVersion);
    }

    public void setCustomHostAlias(String customHostAlias) {
        putQueryParameter("CustomHostAlias", customHostAlias);
    }

    public void setLiveness(String liveness) {
        putQueryParameter("Liveness", liveness);
    }

    public void setReadiness(String readiness) {
        putQueryParameter("Readiness", readiness);
    }

    public void setUpdateStrategy(String updateStrategy) {
        putQueryParameter("UpdateStrategy", updateStrategy);
    }

    public void setImageUrl(String imageUrl) {
        putQueryParameter("ImageUrl", imageUrl);
    }

    public void setCommand(String command) {
        putQueryParameter("Command", command);
    }

    public void setCommandArgs(String commandArgs) {
        putQueryParameter("CommandArgs", commandArgs);
    }

    public void setEnvs(String envs) {
        putQueryParameter("Envs", envs);
    }

    public void setMinReadyInstances(Integer minReadyInstances) {
        putQueryParameter("MinReadyInstances", minReadyInstances);
    }

    public void setPackageUrl(String packageUrl) {
        putQueryParameter("PackageUrl", packageUrl);
    }

    public void setJdk(String jdk) {
        putQueryParameter("Jdk", jdk);
    }

    public void setWebContainer(String webContainer) {
        putQueryParameter("WebContainer", webContainer);
    }

    public void setJarStartOptions(String jarStartOptions) {
        putQueryParameter("JarStartOptions", jarStartOptions);
    }

    public void setJarStartArgs(String jarStartArgs) {
        putQueryParameter("JarStartArgs", jarStartArgs);
    }
}
