package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Encodings of an event stream access.
 */
public enum Encoding {
	JSON("json"),
	XML("xml");

	private final String value;

	Encoding(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}

	/**
	 * @return the encoding of the given value, or null when it is unknown
	 */
	public static Encoding getValue(String aInValue) {
		for (Encoding lEncoding : values()) {
			// Case-sensitive: "json" matches, while "JSON" or null gives null.
			if (lEncoding.value.equals(aInValue))
				return lEncoding;
		}
		return null;
	}
}
