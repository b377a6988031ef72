/*
 * Jackson bean for the root T-API context, whose property keys carry module prefixes for the
 * connectivity, topology and equipment sub-contexts. Its fields are plain holders set through
 * setters. Because of NON_NULL inclusion a context is written with only the parts that were set,
 * so one object can carry just a uuid, just one sub-context, or all of them.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * T-API root context (tapi-common:context) with its service interface points and sub-contexts.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonContext {

	@JsonProperty("uuid")
	private String uuid;

	/**
	 * NON_NULL leaves out only a null list; an empty list is still written as an empty array.
	 */
	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	@JsonProperty("service-interface-point")
	private List<TapiCommonContextServiceInterfacePoint> serviceInterfacePoint;

	@JsonProperty("tapi-connectivity:connectivity-context")
	private TapiConnectivityConnectivityContext connectivityContext;

	@JsonProperty("tapi-topology:topology-context")
	private TapiTopologyTopologyContext topologyContext;

	/**
	 * Holds the same physical-context type that the equipment service builds and sends in chunks.
	 */
	@JsonProperty("tapi-equipment:physical-context")
	private TapiEquipmentPhysicalContext physicalContext;

	/**
	 * Boxed so that leaving it null keeps is-last-chunk out of the JSON; only an explicit true or
	 * false is written.
	 */
	@JsonProperty("is-last-chunk")
	private Boolean isLastChunk;

	public TapiCommonContext() {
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

	public List<TapiCommonContextServiceInterfacePoint> getServiceInterfacePoint() {
		return serviceInterfacePoint;
	}

	public void setServiceInterfacePoint(List<TapiCommonContextServiceInterfacePoint> serviceInterfacePoint) {
		this.serviceInterfacePoint = serviceInterfacePoint;
	}

	public TapiConnectivityConnectivityContext getConnectivityContext() {
		return connectivityContext;
	}

	public void setConnectivityContext(TapiConnectivityConnectivityContext connectivityContext) {
		this.connectivityContext = connectivityContext;
	}

	public TapiTopologyTopologyContext getTopologyContext() {
		return topologyContext;
	}

	public void setTopologyContext(TapiTopologyTopologyContext topologyContext) {
		this.topologyContext = topologyContext;
	}

	public TapiEquipmentPhysicalContext getPhysicalContext() {
		return physicalContext;
	}

	public void setPhysicalContext(TapiEquipmentPhysicalContext physicalContext) {
		this.physicalContext = physicalContext;
	}

	public Boolean getIsLastChunk() {
		return isLastChunk;
	}

	public void setIsLastChunk(Boolean isLastChunk) {
		this.isLastChunk = isLastChunk;
	}
}
