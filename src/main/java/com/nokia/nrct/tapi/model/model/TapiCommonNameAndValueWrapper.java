/*
 * Response body that holds a single name entry, not a list, under the name key; a null entry is
 * written as an empty object.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of one name entry: {"name": {...}}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonNameAndValueWrapper {

	@JsonProperty("name")
	private TapiCommonNameAndValue name;

	public TapiCommonNameAndValueWrapper() {
	}

	public TapiCommonNameAndValue getName() {
		return name;
	}

	public void setName(TapiCommonNameAndValue name) {
		this.name = name;
	}
}
