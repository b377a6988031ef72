/*
 * Pairs an encoding with a location string for one stream access; Jackson writes the encoding
 * through its enum's @JsonValue text and omits null fields.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Where a stream is reached in one encoding.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Access {

	/**
	 * Written as the enum's lower-case value.
	 */
	@JsonProperty("encoding")
	private Encoding encoding;

	@JsonProperty("location")
	private String location;

	public Access() {
	}

	public Encoding getEncoding() {
		return encoding;
	}

	public void setEncoding(Encoding encoding) {
		this.encoding = encoding;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
