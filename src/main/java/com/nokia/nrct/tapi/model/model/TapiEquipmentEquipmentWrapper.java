/*
 * Jackson envelope that nests one equipment under the key "equipment", matching a body shaped
 * {"equipment": {...}}.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of one equipment.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiEquipmentEquipmentWrapper {

	/**
	 * A null value is omitted on write, which gives {}.
	 */
	@JsonProperty("equipment")
	private TapiEquipmentEquipment equipment;

	public TapiEquipmentEquipmentWrapper() {
	}

	public TapiEquipmentEquipment getEquipment() {
		return equipment;
	}

	public void setEquipment(TapiEquipmentEquipment equipment) {
		this.equipment = equipment;
	}
}
