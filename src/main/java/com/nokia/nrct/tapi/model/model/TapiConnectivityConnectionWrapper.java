/*
 * Jackson envelope that nests one TapiConnectivityConnection under the key "connection", so a body
 * shaped {"connection": {...}} maps onto it; a null connection is left out when written.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of one connection.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityConnectionWrapper {

	@JsonProperty("connection")
	private TapiConnectivityConnection connection;

	public TapiConnectivityConnectionWrapper() {
	}

	public TapiConnectivityConnection getConnection() {
		return connection;
	}

	public void setConnection(TapiConnectivityConnection connection) {
		this.connection = connection;
	}
}
