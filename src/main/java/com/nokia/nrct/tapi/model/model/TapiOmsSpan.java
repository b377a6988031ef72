/*
 * Jackson model of an OMS span, with null fields dropped when written. Span end points are stored
 * as plain strings, so nothing here parses or counts them.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * An OMS span: uuid, name, operational state, span end points ("NE:PORT", up to four) and the uuids of its OMS connections.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiOmsSpan {

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	/**
	 * A free string; no set of allowed states is checked.
	 */
	@JsonProperty("operational-state")
	private String operationalState;

	@JsonProperty("span-end-point")
	private List<String> spanEndPoint;

	/**
	 * Plain uuid strings rather than ConnectionRef objects, so each element is written as a bare
	 * JSON string.
	 */
	@JsonProperty("oms-connection-uuid")
	private List<String> omsConnectionUuid;

	public TapiOmsSpan() {
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public List<TapiCommonNameAndValue> getName() {
		return name;
	}

	public void setName(List<TapiCommonNameAndValue> name) {
		this.name = name;
	}

	public String getOperationalState() {
		return operationalState;
	}

	public void setOperationalState(String operationalState) {
		this.operationalState = operationalState;
	}

	public List<String> getSpanEndPoint() {
		return spanEndPoint;
	}

	public void setSpanEndPoint(List<String> spanEndPoint) {
		this.spanEndPoint = spanEndPoint;
	}

	public List<String> getOmsConnectionUuid() {
		return omsConnectionUuid;
	}

	public void setOmsConnectionUuid(List<String> omsConnectionUuid) {
		this.omsConnectionUuid = omsConnectionUuid;
	}
}
