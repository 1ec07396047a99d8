// Stand-in for the cloud SDK's endpoint question (the resolver the plug-in sets answers one endpoint for all).
package com.aliyuncs.endpoint;

public class ResolveEndpointRequest {
}
