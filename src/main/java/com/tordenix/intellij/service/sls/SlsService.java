package com.tordenix.intellij.service.sls;

import com.aliyun.openservices.log.Client;
import com.aliyun.openservices.log.common.LogException;
import com.aliyun.openservices.log.common.LogItem;

import java.util.Collections;

/**
 * Sends log items to a log store of the SLS service in one region, with one account's keys.
 */
public class SlsService {
    private final Client client;

    public SlsService(String ak, String secret, String regionId) {
        client = new Client(regionId + ".log.aliyuncs.com", ak, secret);
    }

    /**
     * Sends one item, with no topic and no source.
     */
    public void putLog(String project, String logStore, LogItem logItem) throws LogException {
        client.PutLogs(project, logStore, "", Collections.singletonList(logItem), "");
    }
}
