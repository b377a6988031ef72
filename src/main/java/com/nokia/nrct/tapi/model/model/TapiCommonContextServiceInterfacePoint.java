/*
 * Jackson bean for one service interface point: its identity, names, three state strings, a layer
 * protocol name and the qualifiers it supports. States and protocol names are held as free
 * strings, so the bean accepts and checks no particular value. NON_NULL inclusion leaves unset
 * fields out of the JSON.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A service interface point of the common context.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonContextServiceInterfacePoint {

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	/**
	 * Kept as a String rather than an enum, so any value passed in is written unchanged.
	 */
	@JsonProperty("administrative-state")
	private String administrativeState;

	@JsonProperty("operational-state")
	private String operationalState;

	@JsonProperty("lifecycle-state")
	private String lifecycleState;

	@JsonProperty("layer-protocol-name")
	private String layerProtocolName;

	/**
	 * A null list is left out of the JSON; an empty one is still written as an empty array.
	 */
	@JsonProperty("supported-layer-protocol-qualifier")
	private List<String> supportedLayerProtocolQualifier;

	public TapiCommonContextServiceInterfacePoint() {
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

	public String getAdministrativeState() {
		return administrativeState;
	}

	public void setAdministrativeState(String administrativeState) {
		this.administrativeState = administrativeState;
	}

	public String getOperationalState() {
		return operationalState;
	}

	public void setOperationalState(String operationalState) {
		this.operationalState = operationalState;
	}

	public String getLifecycleState() {
		return lifecycleState;
	}

	public void setLifecycleState(String lifecycleState) {
		this.lifecycleState = lifecycleState;
	}

	public String getLayerProtocolName() {
		return layerProtocolName;
	}

	public void setLayerProtocolName(String layerProtocolName) {
		this.layerProtocolName = layerProtocolName;
	}

	public List<String> getSupportedLayerProtocolQualifier() {
		return supportedLayerProtocolQualifier;
	}

	public void setSupportedLayerProtocolQualifier(List<String> supportedLayerProtocolQualifier) {
		this.supportedLayerProtocolQualifier = supportedLayerProtocolQualifier;
	}
}
