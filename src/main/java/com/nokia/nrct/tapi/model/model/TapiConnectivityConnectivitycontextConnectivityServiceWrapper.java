/*
 * Jackson envelope that nests one connectivity service under the key "connectivity-service", so
 * {"connectivity-service": {...}} maps onto it when reading and when writing.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of one connectivity service, and the payload of its PUT.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityConnectivitycontextConnectivityServiceWrapper {

	/**
	 * Left null, the key is omitted and the envelope serializes as {}.
	 */
	@JsonProperty("connectivity-service")
	private TapiConnectivityConnectivitycontextConnectivityService connectivityService;

	public TapiConnectivityConnectivitycontextConnectivityServiceWrapper() {
	}

	public TapiConnectivityConnectivitycontextConnectivityService getConnectivityService() {
		return connectivityService;
	}

	public void setConnectivityService(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
		this.connectivityService = connectivityService;
	}
}
