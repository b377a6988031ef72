/*
 * Jackson model of a device: its uuid, a name list and two child lists of TapiEquipmentEquipment
 * and TapiEquipmentAccessPort, each element bound with that type's own keys. Null fields are
 * omitted when written.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A device with its equipment and access ports.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiEquipmentDevice {

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	/**
	 * Each equipment element carries its own contained holders, so a device reads as device, then
	 * equipment, then holder, across three levels of nesting.
	 */
	@JsonProperty("equipment")
	private List<TapiEquipmentEquipment> equipment;

	@JsonProperty("access-port")
	private List<TapiEquipmentAccessPort> accessPort;

	public TapiEquipmentDevice() {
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

	public List<TapiEquipmentEquipment> getEquipment() {
		return equipment;
	}

	public void setEquipment(List<TapiEquipmentEquipment> equipment) {
		this.equipment = equipment;
	}

	public List<TapiEquipmentAccessPort> getAccessPort() {
		return accessPort;
	}

	public void setAccessPort(List<TapiEquipmentAccessPort> accessPort) {
		this.accessPort = accessPort;
	}
}
