/*
 * Holds the name and revision of a deviating module, both optional in the JSON output.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A deviation of a module (name and revision of the deviating module).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Deviation {

	@JsonProperty("name")
	private String name;

	@JsonProperty("revision")
	private String revision;

	/**
	 * Jackson builds instances through this constructor, matching the name and revision keys to
	 * its parameters; a missing key gives null.
	 */
	@JsonCreator
	public Deviation(@JsonProperty("name") String name, @JsonProperty("revision") String revision) {
		this.name = name;
		this.revision = revision;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}
}
