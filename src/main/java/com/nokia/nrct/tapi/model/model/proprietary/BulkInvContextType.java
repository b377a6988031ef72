package com.nokia.nrct.tapi.model.model.proprietary;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Context types a bulk inventory file can be made for.
 */
public enum BulkInvContextType {
	CONTEXT("context"),
	COMMON_CONTEXT("common-context"),
	TOPOLOGY_CONTEXT("topology-context"),
	CONNECTIVITY_CONTEXT("connectivity-context"),
	PHYSICAL_CONTEXT("physical-context");

	private final String value;

	BulkInvContextType(String value) {
		this.value = value;
	}

	/**
	 * Serialized as the hyphenated value, not the constant name.
	 */
	@JsonValue
	public String getValue() {
		return value;
	}

	/**
	 * @return the context type of the given value, or null when the value is null or unknown
	 */
	@JsonCreator
	public static BulkInvContextType fromValue(String aInValue) {
		for (BulkInvContextType lType : values()) {
			// Case is ignored on the hyphenated value, so "TOPOLOGY-CONTEXT" matches but
			// "TOPOLOGY_CONTEXT" does not. A null argument matches nothing.
			if (lType.value.equalsIgnoreCase(aInValue))
				return lType;
		}
		return null;
	}
}
