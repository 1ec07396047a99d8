/*
 * Builds the JVM arguments and environment variables that route a locally launched app through the
 * SOCKS proxy and the registry of the chosen cloud product. setupJVMParams appends to the caller's
 * vmParams list and environments map in place and returns the added arguments joined by spaces.
 * Values come from the connect model (product, app, namespace, flags) and the context (gateway IP,
 * ports, tenant, address-server host). EDAS and SAE products get address-server, identity and
 * config-server settings; other products get Nacos and Dubbo registry addresses built from the MSE
 * cluster type. A RuntimeException is raised for an MSE model without a known cluster type, or
 * when the ARMS agent is wanted but not downloaded.
 */
package com.tordenix.intellij.service.edas.registry.cloud;

import com.tordenix.intellij.config.EndpointStore;
import com.tordenix.intellij.model.edas.EdasAppModel;
import com.tordenix.intellij.model.edas.EdasFlowControlType;
import com.tordenix.intellij.model.edas.EdasNamespaceModel;
import com.tordenix.intellij.model.edas.MseClusterTypeModel;
import com.tordenix.intellij.model.edas.config.EdasPreferenceModel;
import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryContext;
import com.tordenix.intellij.runner.edas.EdasComponentUtils;
import com.tordenix.intellij.service.edas.TestEnvService;
import com.tordenix.intellij.util.StringUtils;
import com.intellij.openapi.components.ServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Append jvm properties and environment variable
 */
public class EdasRegistryJvmParamManager {

	/**
	 * JVM arguments are built before the environment, so an exception there leaves the
	 * environments map untouched.
	 */
	public static String setupJVMParams(
			List<String> vmParams,
			Map<String, String> environments,
			boolean isRunTomcatProfile,
			EdasPreferenceModel.EdasServiceConnectModel model,
			EdasRegistryContext connectContext) throws Exception {
		// append jvm params
		String appendedJvmParams = appendJvmParams(vmParams, model, connectContext);
		// add environment
		putEnv(environments, isRunTomcatProfile, model, connectContext);

		return appendedJvmParams;
	}

	private static void putEnv(Map<String, String> environments, boolean isRunTomcatProfile,
			EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext) {
		// set spas identity
		if (isRunTomcatProfile) {
			// Only the Tomcat profile gets these through _JAVA_OPTIONS, which the JVM reads at
			// startup, because that launch does not take the vmParams list.
			environments.put("_JAVA_OPTIONS", "-Dpandora.location=" +
					SocksPandoraManager.EDAS_SOCKS_PANDORA_SAR + " " +
					"-Dspas.identity=" + SpasKeyManager.EDAS_SPAS_KEY);
		}

		if (model.isEdasOrSaeProduct()) {
			environments.put("ALIBABA_ALIWARE_ENDPOINT_URL", connectContext.getAddressServerHost());
			environments.put("ALIBABA_ALIWARE_ENDPOINT_PORT", "8080");
			environments.put("ALIBABA_ALIWARE_NAMESPACE", connectContext.getTenantId());
		} else if (model.isMseProduct()) {
		}

		// Set for every product, so Dubbo registers the remote gateway address and port while
		// binding to the local HSF port.
		environments.put("DUBBO_IP_TO_REGISTRY", connectContext.getRemoteGatewayIp());
		environments.put("DUBBO_PORT_TO_REGISTRY", connectContext.getRemoteHsfPort());
		environments.put("DUBBO_PORT_TO_BIND", connectContext.getHsfPort());
	}

	private static String appendJvmParams(List<String> vmParams, EdasPreferenceModel.EdasServiceConnectModel model,
            EdasRegistryContext connectContext) {
		boolean greaterThanJdk8 = EdasComponentUtils.isGreaterThanJdk8(connectContext.getProject());

		ArrayList<String> appendParams = new ArrayList<>();
		// Paired with socksProxyPort, which is added last; the JVM proxies sockets through the
		// local SOCKS listener.
		appendParams.add("-DsocksProxyHost=127.0.0.1");

		// add -javaagent
		appendParams.add("-javaagent:" + ConnectAgentManager.getAgentPath() + "=" + ConnectAgentManager.getAgentPropertiesPath());

		// add -javaagent ARMS
		if (ArmsAgentManager.useArmsAgent(model, connectContext.getProject())){
			// getAgentJarPath throws when the agent is not downloaded, which aborts the whole
			// launch setup.
			appendParams.add("-javaagent:" + ArmsAgentManager.getAgentJarPath());
			appendParams.add("-DEAGLEEYE.LOCAL.IP=" + connectContext.getRemoteGatewayIp());
			appendParams.add("-Dprofiler.micro.service.metadata.report.enable=true");
		}

		// add xbootclasspath
		appendParams.add("-Xbootclasspath/a:" + EdasNioSocksJarManager.getPath());

		// append jdk param
		if (greaterThanJdk8) {
			// On JDK 9 and later the same jar is also patched into java.base, and sun.nio.ch plus
			// the proxy package are exported to unnamed modules.
			appendParams.add("--patch-module");
			appendParams.add("java.base=" + EdasNioSocksJarManager.getPath());
			appendParams.add("--add-exports=java.base/sun.nio.ch=ALL-UNNAMED");
			appendParams.add("--add-exports=java.base/com.alibaba.edas.nio.proxy.properties=ALL-UNNAMED");
		}

		// append subscribe only
		if (model.isSubscribeOnly()) {
			// Subscribe-only mode turns off service registration for Spring Cloud and Dubbo, and
			// delays HSF publishing.
			appendParams.add("-Dspring.cloud.service-registry.auto-registration.enabled=false");
			appendParams.add("-Ddubbo.registry.register=false");
			appendParams.add("-Ddubbo.service.registry=false");
			appendParams.add("-Dhsf.publish.delayed=true");
		}

		// append param for edas
		if (model.isEdasOrSaeProduct()) {
			appendParams.add("-Dpandora.location=" + SocksPandoraManager.EDAS_SOCKS_PANDORA_SAR);
			appendParams.add("-Daddress.server.domain=" + connectContext.getAddressServerHost());
			appendParams.add("-Daddress.server.port=8080");
			appendParams.add("-Dspas.identity=" + SpasKeyManager.EDAS_SPAS_KEY);
			appendParams.add("-Dtenant.id=" + connectContext.getTenantId());
			EndpointStore endpointStore = ServiceManager.getService(EndpointStore.class);
			String endpoint = endpointStore.getModel().getEdasEndpoint();
			// An endpoint is private when it is set and lacks the public suffix. A private
			// endpoint or the test flag picks port 9600; a blank endpoint without the test flag
			// picks 8000.
			boolean isPrivateEnv = StringUtils.isNotBlank(endpoint) && !endpoint.endsWith(".aliyuncs.com");
			boolean isTestEnv = TestEnvService.isTestEnv();
			if (isPrivateEnv || isTestEnv) {
				appendParams.add("-Dconfigserver.client.port=9600");
			} else {
				appendParams.add("-Dconfigserver.client.port=8000");
			}
		}
		else {
			appendParams.add("-Dspring.cloud.nacos.discovery.server-addr=" + connectContext.getAddressServerHost());
			// getNamespace must be non-null on this path.
			appendParams.add("-Dspring.cloud.nacos.discovery.namespace=" + model.getNamespace().getNamespaceId());
			// Each of these two calls may throw for a missing or unknown MSE cluster type.
			appendParams.add("-Ddubbo.registry.address=" + getMseRegistryAddressWithProtocol(model, connectContext));
			appendParams.add("-Ddubbo.config-center.address=" + getMseRegistryAddressWithProtocol(model, connectContext));
		}

		// append other properties
		appendParams.add("-DHSF_SERVER_PUB_HOST=" + connectContext.getRemoteGatewayIp());
		appendParams.add("-DHSF_SERVER_PUB_PORT=" + connectContext.getRemoteHsfPort());
		appendParams.add("-Dhsf.server.ip=127.0.0.1");
		appendParams.add("-Dhsf.server.port=" + connectContext.getHsfPort());
		appendParams.add("-Dhsf.publish.default.tid=false");
		appendParams.add("-Dhsf.subscribe.default.tid=false");
		appendParams.add("-Dalicloud.deployment.mode=EDAS_MANAGED");

		if (model.isEdasOrSaeProduct()) {
			// With no real app selected, a random UUID is used, so each launch registers under a
			// new project name.
			if (model.getApp() != null &&
					StringUtils.isNotBlank(model.getApp().getAppId()) &&
					!EdasAppModel.SELECT_TIPS.getAppId().equals(model.getApp().getAppId())
					) {
				appendParams.add("-Dproject.name=" + model.getApp().getAppId());
			}
			else {
				appendParams.add("-Dproject.name=" + UUID.randomUUID().toString());
			}

			if (model.isEnableFlowControl()) {
				// DPATH flow control tags the process by ECC id and gateway IP; any other type
				// uses canary routing with the swim lane tag, which must then be non-null.
				if (EdasFlowControlType.DPATH.equals(connectContext.getFlowControlType())) {
					appendParams.add("-Ddpath.id.group=default");
					appendParams.add("-Ddpath.id=" + connectContext.getEccId());
					appendParams.add("-Ddpath.ip=" + connectContext.getRemoteGatewayIp());
				} else {
					appendParams.add("-Dprofiler.micro.service.canary.enable=true");
					appendParams.add("-Dalicloud.service.tag=" + model.getSwimLane().getTag());
				}
				appendParams.add("-Darms.licenseKey=<ARMS_LICENSE_KEY>");
				appendParams.add("-Darms.appName=" + UUID.randomUUID().toString());
			}
		}
		else {
			appendParams.add("-Dproject.name=" + UUID.randomUUID().toString());
		}

		// A blank server port skips all of these; otherwise the gateway IP and remote HTTP port
		// are registered in place of local ones.
		if (!StringUtils.isBlank(model.getServerPort())) {
			appendParams.add("-Dspring.cloud.nacos.discovery.ip=" + connectContext.getRemoteGatewayIp());
			appendParams.add("-Dspring.cloud.nacos.discovery.port=" + connectContext.getRemoteHttpPort());
			appendParams.add("-Dspring.cloud.alicloud.ans.client-ip=" + connectContext.getRemoteGatewayIp());
			appendParams.add("-Dspring.cloud.alicloud.ans.client-port=" + connectContext.getRemoteHttpPort());
			appendParams.add("-Dserver.port=" + model.getServerPort().trim());
		}

		appendParams.add("-DsocksProxyPort=" + connectContext.getLocalSocksPort());

		// The caller's list is mutated, and the returned string lists the same arguments in the
		// same order.
		vmParams.addAll(appendParams);

		return String.join(" ", appendParams);
	}

	private static String getMseRegistryAddressWithProtocol(EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext) {
		MseClusterTypeModel type = model.getMseClusterType();
		if (type == null) {
			throw new RuntimeException("MSE cluster type is empty");
		}
		if ("Nacos-Ans".equals(type.getId())) {
			String address = "nacos://" + connectContext.getAddressServerHost();
			EdasNamespaceModel namespaceModel = model.getNamespace();
			if (namespaceModel != null &&
					namespaceModel.getNamespaceId() != null &&
					!"public".equals(namespaceModel.getNamespaceId())) {
				return address + "?namespace=" + namespaceModel.getNamespaceId();
			}
			else {
				return address;
			}
		}
		else if ("Eureka".equals(type.getId())) {
			return "eureka://" + connectContext.getAddressServerHost();
		}
		else if ("ZooKeeper".equals(type.getId())) {
			return "zookeeper://" + connectContext.getAddressServerHost();
		}
		else {
			throw new RuntimeException("Unknown cluster type: " + type.getId());
		}
	}
}
