/*
 * Single conformance type whose lower-case text is both its toString() and, through @JsonValue,
 * its JSON form.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Conformance type of a YANG module.
 */
public enum ConformanceEnumType {
	IMPLEMENT("implement");

	private final String value;

	ConformanceEnumType(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}
