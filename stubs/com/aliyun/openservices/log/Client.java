// Stand-in for the log service SDK's client: hands the logs, with the endpoint and keys, to the stand-in cloud.
package com.aliyun.openservices.log;

import com.aliyun.openservices.log.common.LogException;
import com.aliyun.openservices.log.common.LogItem;
import com.aliyuncs.auth.BasicCredentials;
import com.aliyuncs.cloud.Cloud;
import com.aliyuncs.exceptions.ClientException;

import java.util.List;

public class Client {
    private final String endpoint;
    private final BasicCredentials credentials;

    public Client(String endpoint, String accessKeyId, String accessKeySecret) {
        this.endpoint = endpoint;
        this.credentials = new BasicCredentials(accessKeyId, accessKeySecret);
    }

    /**
     * Topic and source are ignored here and the logs go to the in-process Cloud, while the SDK
     * client sends them to the endpoint's service.
     */
    public void PutLogs(String project, String logStore, String topic, List<LogItem> logItems, String source)
        throws LogException {
        try {
            Cloud.putLogs(endpoint, credentials, project, logStore, logItems);
        } catch (ClientException e) {
            throw new LogException(e.getErrCode(), e.getErrMsg());
        }
    }
}
