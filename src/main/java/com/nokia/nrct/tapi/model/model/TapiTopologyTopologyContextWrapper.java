/*
 * Wraps the topology context under the module-qualified JSON key tapi-topology:topology-context,
 * giving the outer shape of the response body.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of the topology context.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiTopologyTopologyContextWrapper {

	/**
	 * The JSON key comes from this annotation, not from the field name, so renaming the field
	 * keeps the wire format.
	 */
	@JsonProperty("tapi-topology:topology-context")
	private TapiTopologyTopologyContext tapiTopologytopologyContext;

	public TapiTopologyTopologyContextWrapper() {
	}

	public TapiTopologyTopologyContext getTapiTopologytopologyContext() {
		return tapiTopologytopologyContext;
	}

	public void setTapiTopologytopologyContext(TapiTopologyTopologyContext tapiTopologytopologyContext) {
		this.tapiTopologytopologyContext = tapiTopologytopologyContext;
	}
}
