/*
 * Collects capability URI strings into a list that is created on the first add, so an object with
 * no capability added serialises without the capability key.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * The RESTCONF capability URIs of the server.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Capabilities {

	@JsonProperty("capability")
	private List<String> capability;

	public Capabilities() {
	}

	/**
	 * Appends in call order and keeps duplicates.
	 */
	public void add(String aInCapability) {
		if (capability == null)
			capability = new ArrayList<>();
		capability.add(aInCapability);
	}

	public List<String> getCapability() {
		return capability;
	}

	public void setCapability(List<String> capability) {
		this.capability = capability;
	}
}
