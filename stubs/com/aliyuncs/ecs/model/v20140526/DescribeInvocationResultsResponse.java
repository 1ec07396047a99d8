// Stand-in for the cloud SDK's ECS DescribeInvocationResults response: only the result holding a command's Base64 output.
package com.aliyuncs.ecs.model.v20140526;

public class DescribeInvocationResultsResponse {
    public static class Invocation {
        public static class InvocationResult {
            private String output;

            public String getOutput() {
                return output;
            }
        }
    }
}
