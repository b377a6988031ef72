/*
 * Holds one rel and href pair of a host-meta link, each left out of the JSON when null.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One host-meta link (rel, href).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HostMetaData {

	@JsonProperty("rel")
	private String rel;

	@JsonProperty("href")
	private String href;

	/**
	 * The only constructor needs both values; either may be null.
	 */
	public HostMetaData(String rel, String href) {
		this.rel = rel;
		this.href = href;
	}

	public String getRel() {
		return rel;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
