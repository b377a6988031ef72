/*
 * Jackson envelope that puts the physical context under the namespaced key
 * "tapi-equipment:physical-context"; the prefix is part of the key, so a key without it is not
 * mapped to this field.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of the physical context.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiEquipmentPhysicalContextWrapper {

	@JsonProperty("tapi-equipment:physical-context")
	private TapiEquipmentPhysicalContext tapiEquipmentphysicalContext;

	public TapiEquipmentPhysicalContextWrapper() {
	}

	public TapiEquipmentPhysicalContext getTapiEquipmentphysicalContext() {
		return tapiEquipmentphysicalContext;
	}

	public void setTapiEquipmentphysicalContext(TapiEquipmentPhysicalContext tapiEquipmentphysicalContext) {
		this.tapiEquipmentphysicalContext = tapiEquipmentphysicalContext;
	}
}
