/*
 * Single-key response body that nests one connection end point under connection-end-point; an
 * unset end point yields an empty JSON object because of NON_NULL inclusion.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of one connection end point.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityCeplistConnectionEndPointWrapper {

	@JsonProperty("connection-end-point")
	private TapiConnectivityCeplistConnectionEndPoint connectionEndPoint;

	public TapiConnectivityCeplistConnectionEndPointWrapper() {
	}

	public TapiConnectivityCeplistConnectionEndPoint getConnectionEndPoint() {
		return connectionEndPoint;
	}

	public void setConnectionEndPoint(TapiConnectivityCeplistConnectionEndPoint connectionEndPoint) {
		this.connectionEndPoint = connectionEndPoint;
	}
}
