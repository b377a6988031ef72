/*
 * Jackson holder for a list of OMS spans under the key "oms-span"; a null list is omitted when
 * written, and an empty one is written as [].
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * All OMS spans.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiOmsSpanContext {

	@JsonProperty("oms-span")
	private List<TapiOmsSpan> omsSpan;

	public TapiOmsSpanContext() {
	}

	public List<TapiOmsSpan> getOmsSpan() {
		return omsSpan;
	}

	public void setOmsSpan(List<TapiOmsSpan> omsSpan) {
		this.omsSpan = omsSpan;
	}
}
