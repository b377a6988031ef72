/*
 * Jackson model of a topology link: a uuid, names, layer protocol names and references to node
 * edge points, with the nested NodeEdgePointRef giving the shape of each reference. Null fields
 * are left out when written, and the getters return the stored lists themselves.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A topology link between node edge points.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiTopologyLink {

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	/**
	 * A list here, unlike the single string in TapiConnectivityConnection and
	 * TapiTopologyNodeOwnedNodeEdgePoint, so under Jackson's defaults the JSON must give an array
	 * for this key.
	 */
	@JsonProperty("layer-protocol-name")
	private List<String> layerProtocolName;

	@JsonProperty("node-edge-point")
	private List<NodeEdgePointRef> nodeEdgePoint;

	public TapiTopologyLink() {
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

	public List<NodeEdgePointRef> getNodeEdgePoint() {
		return nodeEdgePoint;
	}

	public void setNodeEdgePoint(List<NodeEdgePointRef> nodeEdgePoint) {
		this.nodeEdgePoint = nodeEdgePoint;
	}

	/** Reference to a node edge point. */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class NodeEdgePointRef {

		/**
		 * Uses the same uuid keys as TapiConnectivityConnection.ConnectionEndPointRef, without
		 * connection-end-point-uuid, but it is a separate type, so the two cannot be used in place
		 * of each other in Java.
		 */
		@JsonProperty("topology-uuid")
		private String topologyUuid;

		@JsonProperty("node-uuid")
		private String nodeUuid;

		@JsonProperty("node-edge-point-uuid")
		private String nodeEdgePointUuid;

		public NodeEdgePointRef() {
		}

		public String getTopologyUuid() {
			return topologyUuid;
		}

		public void setTopologyUuid(String topologyUuid) {
			this.topologyUuid = topologyUuid;
		}

		public String getNodeUuid() {
			return nodeUuid;
		}

		public void setNodeUuid(String nodeUuid) {
			this.nodeUuid = nodeUuid;
		}

		public String getNodeEdgePointUuid() {
			return nodeEdgePointUuid;
		}

		public void setNodeEdgePointUuid(String nodeEdgePointUuid) {
			this.nodeEdgePointUuid = nodeEdgePointUuid;
		}
	}
}
