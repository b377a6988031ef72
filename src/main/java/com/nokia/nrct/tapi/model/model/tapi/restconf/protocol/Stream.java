/*
 * Describes one event stream: name, description, a replay flag and its access entries, where
 * addAccessItem creates the list on first use so a stream without access omits the key.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * One event stream.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Stream {

	@JsonProperty("name")
	private String name;

	@JsonProperty("description")
	private String description;

	/**
	 * Primitive boolean, so NON_NULL never drops it and false is always written.
	 */
	@JsonProperty("replay-support")
	private boolean replaySupport;

	@JsonProperty("access")
	private List<Access> access;

	public Stream() {
	}

	/**
	 * Appends one access entry in call order.
	 */
	public void addAccessItem(Access aInAccess) {
		if (access == null)
			access = new ArrayList<>();
		access.add(aInAccess);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean getReplaySupport() {
		return replaySupport;
	}

	public void setReplaySupport(boolean replaySupport) {
		this.replaySupport = replaySupport;
	}

	public List<Access> getAccess() {
		return access;
	}

	public void setAccess(List<Access> access) {
		this.access = access;
	}
}
