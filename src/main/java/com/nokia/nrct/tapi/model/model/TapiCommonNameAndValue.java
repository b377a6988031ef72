/*
 * Jackson bean for one T-API name entry, written as value-name and value; the bean neither checks
 * nor merges entries that share a value-name.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A T-API name-and-value pair.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonNameAndValue {

	@JsonProperty("value-name")
	private String valueName;

	@JsonProperty("value")
	private String value;

	public TapiCommonNameAndValue() {
	}

	public String getValueName() {
		return valueName;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
