/*
 * Single-key response body that holds one service interface point under service-interface-point;
 * an unset point is written as an empty object.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of one service interface point.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonContextServiceInterfacePointWrapper {

	@JsonProperty("service-interface-point")
	private TapiCommonContextServiceInterfacePoint serviceInterfacePoint;

	public TapiCommonContextServiceInterfacePointWrapper() {
	}

	/**
	 * Fluent setter that stores the point and returns this wrapper, so creating and filling it can
	 * be chained in one expression.
	 */
	public TapiCommonContextServiceInterfacePointWrapper serviceInterfacePoint(
			TapiCommonContextServiceInterfacePoint serviceInterfacePoint) {
		this.serviceInterfacePoint = serviceInterfacePoint;
		return this;
	}

	public TapiCommonContextServiceInterfacePoint getServiceInterfacePoint() {
		return serviceInterfacePoint;
	}

	public void setServiceInterfacePoint(TapiCommonContextServiceInterfacePoint serviceInterfacePoint) {
		this.serviceInterfacePoint = serviceInterfacePoint;
	}
}
