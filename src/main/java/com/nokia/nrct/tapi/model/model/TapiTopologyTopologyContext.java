/*
 * Models the topology context for Jackson: an optional network topology service, the list of
 * topologies and an is-last-chunk flag, each left out of the JSON when null.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Topology context (tapi-topology:topology-context).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiTopologyTopologyContext {

	@JsonProperty("nw-topology-service")
	private TapiTopologyNetworkTopologyService nwTopologyService;

	@JsonProperty("topology")
	private List<TapiTopologyTopology> topology;

	/**
	 * Boxed Boolean rather than boolean, so the flag can be null and then absent from the JSON
	 * instead of being written as false.
	 */
	@JsonProperty("is-last-chunk")
	private Boolean isLastChunk;

	public TapiTopologyTopologyContext() {
	}

	public TapiTopologyNetworkTopologyService getNwTopologyService() {
		return nwTopologyService;
	}

	public void setNwTopologyService(TapiTopologyNetworkTopologyService nwTopologyService) {
		this.nwTopologyService = nwTopologyService;
	}

	public List<TapiTopologyTopology> getTopology() {
		return topology;
	}

	public void setTopology(List<TapiTopologyTopology> topology) {
		this.topology = topology;
	}

	public Boolean getIsLastChunk() {
		return isLastChunk;
	}

	public void setIsLastChunk(Boolean isLastChunk) {
		this.isLastChunk = isLastChunk;
	}
}
