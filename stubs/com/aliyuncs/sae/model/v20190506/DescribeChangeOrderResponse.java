// Stand-in for the cloud SDK's SAE DescribeChangeOrder response (filled from the stand-in cloud's JSON answer).
package com.aliyuncs.sae.model.v20190506;

import java.util.List;

/**
 * Unlike the SDK class, this stub does not extend AcsResponse and has no setters.
 */
public class DescribeChangeOrderResponse {
    private String code;
    private String message;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Integer status;
        private List<Pipeline> pipelines;

        public Integer getStatus() {
            return status;
        }

        public List<Pipeline> getPipelines() {
            return pipelines;
        }

        public static class Pipeline {
            private String pipelineId;
            private String pipelineName;
            private Integer status;

            public String getPipelineId() {
                return pipelineId;
            }

            public String getPipelineName() {
                return pipelineName;
            }

            public Integer getStatus() {
                return status;
            }
        }
    }
}
