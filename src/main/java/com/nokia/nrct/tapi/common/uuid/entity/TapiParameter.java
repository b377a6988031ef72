/*
 * Holds one tapi_parameter row as an immutable name and value pair, set once in the constructor
 * and read back through its two getters.
 */
package com.nokia.nrct.tapi.common.uuid.entity;

/**
 * One row of tapi_parameter: a named string value.
 */
public class TapiParameter {

	private final String parameterName;
	private final String parameterValue;

	public TapiParameter(String parameterName, String parameterValue) {
		this.parameterName = parameterName;
		this.parameterValue = parameterValue;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getParameterValue() {
		return parameterValue;
	}
}
