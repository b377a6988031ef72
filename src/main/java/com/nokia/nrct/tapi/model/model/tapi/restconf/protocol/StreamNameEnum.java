package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Event streams of the server; toString() is the stream name.
 */
public enum StreamNameEnum {
	TAPI_NOTIFICATION("tapi-notification");

	private final String value;

	StreamNameEnum(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}

	/**
	 * @return the stream of the given name, or null when it is unknown
	 */
	public static StreamNameEnum getValue(String aInValue) {
		// Exact, case-sensitive match: only "tapi-notification" gives TAPI_NOTIFICATION; anything
		// else, null included, gives null.
		for (StreamNameEnum lStream : values()) {
			if (lStream.value.equals(aInValue))
				return lStream;
		}
		return null;
	}
}
