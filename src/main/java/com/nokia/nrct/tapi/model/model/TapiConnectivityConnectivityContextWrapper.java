/*
 * Jackson envelope that places the connectivity context under the namespaced key
 * "tapi-connectivity:connectivity-context", with the same shape used for reading and for sending.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of the connectivity context, and the payload of the connectivity-service POST.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityConnectivityContextWrapper {

	/**
	 * The module prefix and colon are part of the key, so JSON with a bare "connectivity-context"
	 * key is not mapped to this field.
	 */
	@JsonProperty("tapi-connectivity:connectivity-context")
	private TapiConnectivityConnectivityContext tapiConnectivityconnectivityContext;

	public TapiConnectivityConnectivityContextWrapper() {
	}

	public TapiConnectivityConnectivityContext getTapiConnectivityconnectivityContext() {
		return tapiConnectivityconnectivityContext;
	}

	public void setTapiConnectivityconnectivityContext(TapiConnectivityConnectivityContext tapiConnectivityconnectivityContext) {
		this.tapiConnectivityconnectivityContext = tapiConnectivityconnectivityContext;
	}
}
