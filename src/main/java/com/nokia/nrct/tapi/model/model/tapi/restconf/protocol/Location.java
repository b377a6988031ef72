/*
 * Holds a stream location under the module-qualified key ietf-restconf-monitoring:location, which
 * comes from the annotation and not from the field name.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Location of an event stream.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Location {

	@JsonProperty("ietf-restconf-monitoring:location")
	private String location;

	public Location() {
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
