/*
 * Wraps a single topology node under the JSON key node; a null node leaves the key out and gives
 * an empty object.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of one node.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiTopologyTopologyNodeWrapper {

	@JsonProperty("node")
	private TapiTopologyNode node;

	public TapiTopologyTopologyNodeWrapper() {
	}

	public TapiTopologyNode getNode() {
		return node;
	}

	public void setNode(TapiTopologyNode node) {
		this.node = node;
	}
}
