/*
 * Wraps a single host-meta link under the JSON key link; the key is singular and holds one object,
 * not a list.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Host-meta document of the RESTCONF server.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiRestconfHostMetaData {

	@JsonProperty("link")
	private HostMetaData hostMetaData;

	public TapiRestconfHostMetaData() {
	}

	public HostMetaData getHostMetaData() {
		return hostMetaData;
	}

	public void setHostMetaData(HostMetaData hostMetaData) {
		this.hostMetaData = hostMetaData;
	}
}
