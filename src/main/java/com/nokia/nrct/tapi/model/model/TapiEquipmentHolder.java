/*
 * Jackson model of a holder with only a uuid and a name list; either one left null is omitted from
 * written JSON, and the name getter returns the stored list itself rather than a copy.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A holder contained in an equipment.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiEquipmentHolder {

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	public TapiEquipmentHolder() {
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public List<TapiCommonNameAndValue> getName() {
		return name;
	}

	public void setName(List<TapiCommonNameAndValue> name) {
		this.name = name;
	}
}
