/*
 * Jackson model of the CEP list element: a single list of connection end points, omitted from
 * written JSON when null.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * The connection end points of an owned node edge point (tapi-connectivity:cep-list).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList {

	/**
	 * Only nulls are dropped when written, so an empty list still appears as
	 * "connection-end-point": [], and the getter returns the stored list itself.
	 */
	@JsonProperty("connection-end-point")
	private List<TapiConnectivityCeplistConnectionEndPoint> connectionEndPoint;

	public TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList() {
	}

	public List<TapiConnectivityCeplistConnectionEndPoint> getConnectionEndPoint() {
		return connectionEndPoint;
	}

	public void setConnectionEndPoint(List<TapiConnectivityCeplistConnectionEndPoint> connectionEndPoint) {
		this.connectionEndPoint = connectionEndPoint;
	}
}
