/*
 * Polls one change order once a second until the service reports an end status or stop() is
 * called, printing pipeline progress through the RunProcessHandler. trace drives the loop, trace0
 * makes one query and compares state before and after, and handleSuccessResponse walks pipelines
 * in order using the counter held in curTraceState, which persists across polls. A SUCCESS end
 * status returns true, the other end statuses throw DeployException, and query failures are
 * printed and retried.
 */
package com.tordenix.intellij.service.sae;

import com.tordenix.commons.exception.DeployException;
import com.tordenix.intellij.model.edas.ChangeOrderTraceStateModel;
import com.tordenix.intellij.model.sae.SaeDeployStatus;
import com.tordenix.intellij.runner.RunProcessHandler;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.sae.model.v20190506.DescribeChangeOrderResponse;

import java.util.List;

public class SaeChangeOrderTracerService {
    private RunProcessHandler runProcessHandler;
    /**
     * Progress carried across polls; nothing here resets the pipeline counter, so reusing an
     * instance for another order starts from the first order's counter.
     */
    private ChangeOrderTraceStateModel curTraceState;
    // 是否需要外层循环退出
    private volatile boolean exit = false;

    private SaeApiService saeApiService;

    public SaeChangeOrderTracerService(RunProcessHandler runProcessHandler) {
        this.runProcessHandler = runProcessHandler;
        this.curTraceState = new ChangeOrderTraceStateModel();
        // Built without a handler, so failures inside getChangeOrder reach this class only as
        // codes or exceptions.
        this.saeApiService = new SaeApiService();
    }

    /**
     * Returns true once the order succeeds and false only when stop() ended the loop first; the
     * exit check runs before each query, so a stop takes effect within about one second.
     */
    public boolean trace(String regionId, String changeOrderId) throws DeployException {
        runProcessHandler.printInfo("Begin to trace change order: " + changeOrderId);
        boolean finish = false;
        while (true) {
            if (exit) {
                break;
            }
            finish = trace0(regionId, changeOrderId);
            if (finish) {
                break;
            }

            sleep(1000);
        }
        return finish;
    }

    /**
     * The flag is volatile, so a call from another thread is seen by the polling loop on its next
     * pass.
     */
    public void stop() {
        // 主动停止外层循环
        exit = true;
    }

    /**
     * 查询一次ChangeOrderID的结果
     * @return true 结束查询 / false 继续查询
     */
    private boolean trace0(String regionId, String changeOrderId) throws DeployException {
        // Snapshot taken before the query so the state afterwards can be compared to detect a poll
        // with no visible progress.
        ChangeOrderTraceStateModel beforeState = this.curTraceState.clone();
        try {
            DescribeChangeOrderResponse response = saeApiService
                .getChangeOrder(regionId, changeOrderId);
            if (!"200".equals(response.getCode())) {
                // 获取changeOrder信息失败
                String msg = String
                    .format("Failed to get change order info, code:%s, message:%s",
                        response.getCode(),
                        response.getMessage());
                runProcessHandler.printInfo(msg);
            } else {
                boolean finish = handleSuccessResponse(response);
                if (finish) {
                    return true;
                }
            }
        } catch (ClientException ex) {
            // Only ClientException is caught and printed, so polling goes on; other runtime
            // exceptions propagate out of trace.
            String msg = "Failed to get change order info: " + ex.getMessage();
            runProcessHandler.printError(msg);
        }

        // 如果ChangeOrder的状态无变化的时候，需要log一下，否则用户不知道当前处于哪种状态
        if (beforeState.equals(this.curTraceState)) {
            runProcessHandler.printInfo("Waiting...");
        }

        return false;
    }

    private boolean handleSuccessResponse(DescribeChangeOrderResponse response)
        throws DeployException {
        List<DescribeChangeOrderResponse.Data.Pipeline> pipelineInfos = response.getData()
            .getPipelines();

        // 尝试逐个查看Pipeline的信息
        while (curTraceState.getPipelineCounter() < pipelineInfos.size()) {
            int beforePipelineCounter = curTraceState.getPipelineCounter();
            showPipeline(pipelineInfos.get(curTraceState.getPipelineCounter()));
            // pipelines数量没变化，说明需要停止了
            if (beforePipelineCounter == curTraceState.getPipelineCounter()) {
                break;
            }
        }

        // 判断change order结果是否已经完成
        if (isEndStatus(response.getData().getStatus())) {
            SaeDeployStatus status = SaeDeployStatus.getByVal(response.getData().getStatus());
            switch (status) {
                case SUCCESS:
                    return true;
                case EXCEPTION:
                    throw new DeployException("Deploy failed due to exception");
                case FAIL:
                    throw new DeployException("Deploy failed");
                case ABORT:
                    throw new DeployException("Deploy failed due to abort");
                default:
                    throw new DeployException("Deploy failed for unknown reason.");
            }
        }

        return false;
    }

    private void showPipeline(DescribeChangeOrderResponse.Data.Pipeline pipelineInfo)
        throws DeployException {
        // 打印pipelineInfo
        if (!this.curTraceState.isHadPrintPipelineInfo()) {
            String pipelineId = pipelineInfo.getPipelineId();
            String pipelineName = pipelineInfo.getPipelineName();
            runProcessHandler
                .printInfo(String.format("PipelineName:%s, PipelineId:%s", pipelineName, pipelineId));
            this.curTraceState.setHadPrintPipelineInfo(true);
        }

        // On success the counter moves to the next pipeline and the per-pipeline state is reset.
        if (isSuccessStatus(pipelineInfo.getStatus())) {
            curTraceState.setPipelineCounter(curTraceState.getPipelineCounter() + 1);
            curTraceState.resetPipelineState();
        }
    }

    private boolean isEndStatus(Integer s) {
        SaeDeployStatus status = SaeDeployStatus.getByVal(s);
        switch (status) {
            case SUCCESS:
            case EXCEPTION:
            case FAIL:
            case ABORT:
                return true;
            default:
                return false;
        }
    }

    private boolean isSuccessStatus(Integer s) {
        // A null status counts as not successful.
        return s != null && s == SaeDeployStatus.SUCCESS.getVal();
    }

    private boolean isFailStatus(Integer s) {
        return s != null && s == SaeDeployStatus.FAIL.getVal();
    }

    private void sleep(long ms) {
        try {
            // Interruption is swallowed, so the loop keeps polling; only stop() or an end status
            // ends it.
            Thread.sleep(ms);
        } catch (Exception ignored) {
        }
    }
}
