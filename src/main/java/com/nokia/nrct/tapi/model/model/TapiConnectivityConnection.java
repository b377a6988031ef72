/*
 * Jackson model of a single connection, read from and written as JSON under the hyphenated keys
 * set by each @JsonProperty. The outer class holds the connection's own scalar fields and three
 * lists, and its nested static classes give the shape of each list element: end-point references,
 * lower-connection references and routes. Each class carries NON_NULL, so a field left null is
 * dropped from written JSON, while an empty list is still written as []. ConnectionEndPointRef is
 * used both for the connection's own end points and for the end points inside each Route.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A connection between connection end points.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityConnection {

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	@JsonProperty("layer-protocol-name")
	private String layerProtocolName;

	@JsonProperty("lifecycle-state")
	private String lifecycleState;

	/**
	 * Each element names a connection end point through four uuids, from topology down to the end
	 * point itself, and Jackson keeps the elements in the order of the JSON array.
	 */
	@JsonProperty("connection-end-point")
	private List<ConnectionEndPointRef> connectionEndPoint;

	/**
	 * Holds uuid references only, so no nested connection data is read into this field.
	 */
	@JsonProperty("lower-connection")
	private List<ConnectionRef> lowerConnection;

	@JsonProperty("route")
	private List<Route> route;

	/**
	 * Jackson needs this no-argument constructor to create the object before it fills the fields
	 * from JSON.
	 */
	public TapiConnectivityConnection() {
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits through it change this object; it is
	 * null when the key was absent from the JSON that was read.
	 */
	public List<TapiCommonNameAndValue> getName() {
		return name;
	}

	public void setName(List<TapiCommonNameAndValue> name) {
		this.name = name;
	}

	public String getLayerProtocolName() {
		return layerProtocolName;
	}

	public void setLayerProtocolName(String layerProtocolName) {
		this.layerProtocolName = layerProtocolName;
	}

	public String getLifecycleState() {
		return lifecycleState;
	}

	public void setLifecycleState(String lifecycleState) {
		this.lifecycleState = lifecycleState;
	}

	public List<ConnectionEndPointRef> getConnectionEndPoint() {
		return connectionEndPoint;
	}

	public void setConnectionEndPoint(List<ConnectionEndPointRef> connectionEndPoint) {
		this.connectionEndPoint = connectionEndPoint;
	}

	public List<ConnectionRef> getLowerConnection() {
		return lowerConnection;
	}

	public void setLowerConnection(List<ConnectionRef> lowerConnection) {
		this.lowerConnection = lowerConnection;
	}

	public List<Route> getRoute() {
		return route;
	}

	public void setRoute(List<Route> route) {
		this.route = route;
	}

	/** Reference to a connection end point. */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class ConnectionEndPointRef {

		@JsonProperty("topology-uuid")
		private String topologyUuid;

		@JsonProperty("node-uuid")
		private String nodeUuid;

		@JsonProperty("node-edge-point-uuid")
		private String nodeEdgePointUuid;

		@JsonProperty("connection-end-point-uuid")
		private String connectionEndPointUuid;

		public ConnectionEndPointRef() {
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

		public String getConnectionEndPointUuid() {
			return connectionEndPointUuid;
		}

		public void setConnectionEndPointUuid(String connectionEndPointUuid) {
			this.connectionEndPointUuid = connectionEndPointUuid;
		}
	}

	/** Reference to a connection. */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class ConnectionRef {

		/**
		 * As the only field, a null value here makes a ConnectionRef serialize as an empty object
		 * {}.
		 */
		@JsonProperty("connection-uuid")
		private String connectionUuid;

		public ConnectionRef() {
		}

		public String getConnectionUuid() {
			return connectionUuid;
		}

		public void setConnectionUuid(String connectionUuid) {
			this.connectionUuid = connectionUuid;
		}
	}

	/** A route of the connection through connection end points. */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class Route {

		@JsonProperty("local-id")
		private String localId;

		@JsonProperty("name")
		private List<TapiCommonNameAndValue> name;

		/**
		 * Uses the same reference type as the connection's own end points, so each route's
		 * elements carry the same four uuid keys.
		 */
		@JsonProperty("connection-end-point")
		private List<ConnectionEndPointRef> connectionEndPoint;

		public Route() {
		}

		public String getLocalId() {
			return localId;
		}

		public void setLocalId(String localId) {
			this.localId = localId;
		}

		public List<TapiCommonNameAndValue> getName() {
			return name;
		}

		public void setName(List<TapiCommonNameAndValue> name) {
			this.name = name;
		}

		public List<ConnectionEndPointRef> getConnectionEndPoint() {
			return connectionEndPoint;
		}

		public void setConnectionEndPoint(List<ConnectionEndPointRef> connectionEndPoint) {
			this.connectionEndPoint = connectionEndPoint;
		}
	}
}
