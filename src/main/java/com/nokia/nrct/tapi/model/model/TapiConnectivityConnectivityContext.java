/*
 * Jackson model of the connectivity context: a list of connectivity services, a list of
 * connections and a chunk flag, with null fields dropped when written.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Connectivity context (tapi-connectivity:connectivity-context).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityConnectivityContext {

	@JsonProperty("connectivity-service")
	private List<TapiConnectivityConnectivitycontextConnectivityService> connectivityService;

	/**
	 * Holds full connection objects, unlike each service's connection list, which holds only uuid
	 * references.
	 */
	@JsonProperty("connection")
	private List<TapiConnectivityConnection> connection;

	/**
	 * Boxed Boolean, so an absent key stays null rather than false; unboxing a null value into a
	 * boolean throws NullPointerException.
	 */
	@JsonProperty("is-last-chunk")
	private Boolean isLastChunk;

	public TapiConnectivityConnectivityContext() {
	}

	public List<TapiConnectivityConnectivitycontextConnectivityService> getConnectivityService() {
		return connectivityService;
	}

	public void setConnectivityService(List<TapiConnectivityConnectivitycontextConnectivityService> connectivityService) {
		this.connectivityService = connectivityService;
	}

	public List<TapiConnectivityConnection> getConnection() {
		return connection;
	}

	public void setConnection(List<TapiConnectivityConnection> connection) {
		this.connection = connection;
	}

	public Boolean getIsLastChunk() {
		return isLastChunk;
	}

	public void setIsLastChunk(Boolean isLastChunk) {
		this.isLastChunk = isLastChunk;
	}
}
