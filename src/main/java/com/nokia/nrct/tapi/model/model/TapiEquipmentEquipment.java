/*
 * Jackson model of one equipment: a uuid, a name list and a list of TapiEquipmentHolder elements.
 * Null fields are dropped when written, and the getters return the stored lists themselves.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * An equipment with its contained holders.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiEquipmentEquipment {

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	/**
	 * Holders carry only a uuid and names, so the nesting stops at this level.
	 */
	@JsonProperty("contained-holder")
	private List<TapiEquipmentHolder> containedHolder;

	public TapiEquipmentEquipment() {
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

	public List<TapiEquipmentHolder> getContainedHolder() {
		return containedHolder;
	}

	public void setContainedHolder(List<TapiEquipmentHolder> containedHolder) {
		this.containedHolder = containedHolder;
	}
}
