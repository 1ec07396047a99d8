/*
 * Holds one log entry as four strings (create time, content, project name, customization) and
 * turns them into an Aliyun Log Service LogItem on demand. The constructor and setters only store
 * values, so getLogItem reflects whatever was set last.
 */
package com.tordenix.intellij.model.sls;

import com.aliyun.openservices.log.common.LogItem;

public class LogContentModel {
    private String createTime;
    private String logContent;
    private String projectName;
    private String customization;

    public LogContentModel() {
    }

    public LogContentModel(String createTime, String logContent, String projectName, String customization) {
        this.createTime = createTime;
        this.logContent = logContent;
        this.projectName = projectName;
        this.customization = customization;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCustomization() {
        return customization;
    }

    public void setCustomization(String customization) {
        this.customization = customization;
    }

    /**
     * Builds a new LogItem on each call. It pushes the fields under fixed display keys in the
     * order project name, create time, customization, log content, and passes the values as they
     * are, with no null check.
     */
    public LogItem getLogItem() {
        LogItem logItem = new LogItem();
        logItem.PushBack("Project Name", projectName);
        logItem.PushBack("Create Time", createTime);
        logItem.PushBack("Customization", customization);
        logItem.PushBack("Log Content", logContent);
        return logItem;
    }
}
