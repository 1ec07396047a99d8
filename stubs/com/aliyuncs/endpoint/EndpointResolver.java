// Stand-in for the cloud SDK's endpoint resolver: picks the host a request goes to.
package com.aliyuncs.endpoint;

import com.aliyuncs.exceptions.ClientException;

public interface EndpointResolver {
    String resolve(ResolveEndpointRequest request) throws ClientException;
}
