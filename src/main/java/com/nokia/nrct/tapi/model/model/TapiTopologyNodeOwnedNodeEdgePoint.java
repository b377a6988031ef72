/*
 * Jackson model of a node edge point owned by a node, with a uuid, names, one layer protocol name
 * and an optional CEP list; null fields are left out when written.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A node edge point owned by a node; its name list holds the inter-domain plug ids.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiTopologyNodeOwnedNodeEdgePoint {

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	/**
	 * A single string, unlike the lists held by TapiTopologyNode and TapiTopologyLink.
	 */
	@JsonProperty("layer-protocol-name")
	private String layerProtocolName;

	/**
	 * Uses the same namespaced key and type as
	 * TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepListWrapper, so a CEP
	 * list nested in a node edge point binds the same way as one returned on its own; when it is
	 * null, the key is omitted.
	 */
	@JsonProperty("tapi-connectivity:cep-list")
	private TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList tapiConnectivitycepList;

	public TapiTopologyNodeOwnedNodeEdgePoint() {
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

	public String getLayerProtocolName() {
		return layerProtocolName;
	}

	public void setLayerProtocolName(String layerProtocolName) {
		this.layerProtocolName = layerProtocolName;
	}

	public TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList getTapiConnectivitycepList() {
		return tapiConnectivitycepList;
	}

	public void setTapiConnectivitycepList(TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList tapiConnectivitycepList) {
		this.tapiConnectivitycepList = tapiConnectivitycepList;
	}
}
