package com.nokia.nrct.tapi.common.uuid.entity;

/**
 * One row of tapi_parameter: a named string value.
 */
public class TapiParameter {

	private String parameterName;
	private String parameterValue;

	public TapiParameter() {
	}

	public TapiParameter(String parameterName, String parameterValue) {
		this.parameterName = parameterName;
		this.parameterValue = parameterValue;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getParameterValue() {
		return parameterValue;
	}

	public void setParameterValue(String parameterValue) {
		this.parameterValue = parameterValue;
	}
}
