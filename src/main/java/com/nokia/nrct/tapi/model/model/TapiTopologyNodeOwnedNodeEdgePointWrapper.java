/*
 * Holds one owned node edge point so Jackson maps it to and from a JSON object with the single key
 * owned-node-edge-point.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of one owned node edge point.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiTopologyNodeOwnedNodeEdgePointWrapper {

	/**
	 * Left out of the output while null, so an unset wrapper serialises as an empty object.
	 */
	@JsonProperty("owned-node-edge-point")
	private TapiTopologyNodeOwnedNodeEdgePoint ownedNodeEdgePoint;

	public TapiTopologyNodeOwnedNodeEdgePointWrapper() {
	}

	public TapiTopologyNodeOwnedNodeEdgePoint getOwnedNodeEdgePoint() {
		return ownedNodeEdgePoint;
	}

	public void setOwnedNodeEdgePoint(TapiTopologyNodeOwnedNodeEdgePoint ownedNodeEdgePoint) {
		this.ownedNodeEdgePoint = ownedNodeEdgePoint;
	}
}
