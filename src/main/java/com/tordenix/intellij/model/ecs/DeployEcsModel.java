package com.tordenix.intellij.model.ecs;

/**
 * Settings of a deploy to ECS: the deploy type ("maven" builds with goals) and the file deployed.
 */
public class DeployEcsModel {
    private String deployType;
    private String goals;
    private String targetPath;

    public String getDeployType() {
        return deployType;
    }

    public void setDeployType(String deployType) {
        this.deployType = deployType;
    }

    public String getGoals() {
        return goals;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }
}
