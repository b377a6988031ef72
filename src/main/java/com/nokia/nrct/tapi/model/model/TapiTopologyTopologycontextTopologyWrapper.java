/*
 * Wraps one topology under the key topology next to an is-last-chunk flag, so the flag sits beside
 * the topology rather than inside it.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of one topology; the last-chunk flag sits on this wrapper.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiTopologyTopologycontextTopologyWrapper {

	@JsonProperty("topology")
	private TapiTopologyTopology topology;

	/**
	 * Boxed, so leaving it null omits the key instead of writing false.
	 */
	@JsonProperty("is-last-chunk")
	private Boolean isLastChunk;

	public TapiTopologyTopologycontextTopologyWrapper() {
	}

	public TapiTopologyTopology getTopology() {
		return topology;
	}

	public void setTopology(TapiTopologyTopology topology) {
		this.topology = topology;
	}

	public Boolean getIsLastChunk() {
		return isLastChunk;
	}

	public void setIsLastChunk(Boolean isLastChunk) {
		this.isLastChunk = isLastChunk;
	}
}
