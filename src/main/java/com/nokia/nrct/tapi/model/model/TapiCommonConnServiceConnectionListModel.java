/*
 * Jackson bean that pairs a connectivity service uuid with a connection uuid under hyphenated JSON
 * keys. NON_NULL inclusion drops whichever of the two is unset, so a half-filled entry is written
 * with one key only.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One connection of a connectivity service (service uuid to connection uuid).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonConnServiceConnectionListModel {

	@JsonProperty("connectivity-service-uuid")
	private String connectivityServiceUuid;

	@JsonProperty("connection-uuid")
	private String connectionUuid;

	/**
	 * The no-argument constructor lets Jackson create the bean before filling it through the
	 * setters.
	 */
	public TapiCommonConnServiceConnectionListModel() {
	}

	public String getConnectivityServiceUuid() {
		return connectivityServiceUuid;
	}

	public void setConnectivityServiceUuid(String connectivityServiceUuid) {
		this.connectivityServiceUuid = connectivityServiceUuid;
	}

	public String getConnectionUuid() {
		return connectionUuid;
	}

	public void setConnectionUuid(String connectionUuid) {
		this.connectionUuid = connectionUuid;
	}
}
