/*
 * Jackson envelope that nests one device under the key "device"; a null device is left out when
 * written.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of one device.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiEquipmentDeviceWrapper {

	@JsonProperty("device")
	private TapiEquipmentDevice device;

	public TapiEquipmentDeviceWrapper() {
	}

	public TapiEquipmentDevice getDevice() {
		return device;
	}

	public void setDevice(TapiEquipmentDevice device) {
		this.device = device;
	}
}
