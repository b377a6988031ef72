/*
 * Jackson model of a topology node: a uuid, names, a list of layer protocol names and its owned
 * node edge points, each a TapiTopologyNodeOwnedNodeEdgePoint that may carry its own CEP list.
 * Null fields are dropped when written.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A topology node with its owned node edge points.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiTopologyNode {

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	/**
	 * A list here, while each owned edge point holds a single layer-protocol-name string.
	 */
	@JsonProperty("layer-protocol-name")
	private List<String> layerProtocolName;

	/**
	 * The getter and setter share this list reference, so changes made through either show in the
	 * node.
	 */
	@JsonProperty("owned-node-edge-point")
	private List<TapiTopologyNodeOwnedNodeEdgePoint> ownedNodeEdgePoint;

	public TapiTopologyNode() {
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public List<TapiCommonNameAndValue> getName() {
		return name;
	}

	public void setName(List<TapiCommonNameAndValue> name) {
		this.name = name;
	}

	public List<String> getLayerProtocolName() {
		return layerProtocolName;
	}

	public void setLayerProtocolName(List<String> layerProtocolName) {
		this.layerProtocolName = layerProtocolName;
	}

	public List<TapiTopologyNodeOwnedNodeEdgePoint> getOwnedNodeEdgePoint() {
		return ownedNodeEdgePoint;
	}

	public void setOwnedNodeEdgePoint(List<TapiTopologyNodeOwnedNodeEdgePoint> ownedNodeEdgePoint) {
		this.ownedNodeEdgePoint = ownedNodeEdgePoint;
	}
}
