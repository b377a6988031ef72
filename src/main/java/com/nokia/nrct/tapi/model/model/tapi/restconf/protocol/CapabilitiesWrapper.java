/*
 * Wraps the capability list under the module-qualified key ietf-restconf-monitoring:capabilities
 * for the response body.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of the capability list.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CapabilitiesWrapper {

	@JsonProperty("ietf-restconf-monitoring:capabilities")
	private Capabilities capabilities;

	/**
	 * Stores the given capabilities as is; a null argument leaves the key out of the JSON.
	 */
	public CapabilitiesWrapper(Capabilities capabilities) {
		this.capabilities = capabilities;
	}

	public Capabilities getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(Capabilities capabilities) {
		this.capabilities = capabilities;
	}
}
