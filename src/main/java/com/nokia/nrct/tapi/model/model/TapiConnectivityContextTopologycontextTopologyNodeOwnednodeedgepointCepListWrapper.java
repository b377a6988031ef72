/*
 * Jackson envelope that places the CEP list under the namespaced key "tapi-connectivity:cep-list";
 * the same key and type also appear as a field of TapiTopologyNodeOwnedNodeEdgePoint, so a CEP
 * list binds the same way in both places.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of the CEP list of an owned node edge point.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepListWrapper {

	/**
	 * The module prefix is part of the key and has to match exactly for this field to be filled.
	 */
	@JsonProperty("tapi-connectivity:cep-list")
	private TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList tapiConnectivitycepList;

	public TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepListWrapper() {
	}

	public TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList getTapiConnectivitycepList() {
		return tapiConnectivitycepList;
	}

	public void setTapiConnectivitycepList(TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList tapiConnectivitycepList) {
		this.tapiConnectivitycepList = tapiConnectivitycepList;
	}
}
