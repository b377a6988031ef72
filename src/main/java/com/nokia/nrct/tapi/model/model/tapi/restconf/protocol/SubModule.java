/*
 * Holds the name, revision and schema of one submodule, each a plain string written under its own
 * JSON key and left out when null.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A submodule of an implemented module.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SubModule {

	@JsonProperty("name")
	private String name;

	@JsonProperty("revision")
	private String revision;

	/**
	 * Stored as given; nothing here checks its form.
	 */
	@JsonProperty("schema")
	private String schema;

	public SubModule() {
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

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}
}
