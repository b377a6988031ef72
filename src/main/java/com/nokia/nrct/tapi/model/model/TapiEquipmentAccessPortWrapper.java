/*
 * Jackson envelope that nests one access port under the key "access-port"; a null port is dropped,
 * which leaves {}.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of one access port.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiEquipmentAccessPortWrapper {

	@JsonProperty("access-port")
	private TapiEquipmentAccessPort accessPort;

	public TapiEquipmentAccessPortWrapper() {
	}

	public TapiEquipmentAccessPort getAccessPort() {
		return accessPort;
	}

	public void setAccessPort(TapiEquipmentAccessPort accessPort) {
		this.accessPort = accessPort;
	}
}
