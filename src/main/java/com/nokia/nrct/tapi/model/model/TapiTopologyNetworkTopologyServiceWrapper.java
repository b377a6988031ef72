/*
 * Jackson envelope that nests the topology service under the key "nw-topology-service", which
 * differs from the Java field name; a null service is dropped when written.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of the network topology service.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiTopologyNetworkTopologyServiceWrapper {

	@JsonProperty("nw-topology-service")
	private TapiTopologyNetworkTopologyService nwTopologyService;

	public TapiTopologyNetworkTopologyServiceWrapper() {
	}

	public TapiTopologyNetworkTopologyService getNwTopologyService() {
		return nwTopologyService;
	}

	public void setNwTopologyService(TapiTopologyNetworkTopologyService nwTopologyService) {
		this.nwTopologyService = nwTopologyService;
	}
}
