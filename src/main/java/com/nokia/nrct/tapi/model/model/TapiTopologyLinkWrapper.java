/*
 * Jackson envelope that nests one link under the key "link"; a null link is left out, which gives
 * {}.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of one link.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiTopologyLinkWrapper {

	@JsonProperty("link")
	private TapiTopologyLink link;

	public TapiTopologyLinkWrapper() {
	}

	public TapiTopologyLink getLink() {
		return link;
	}

	public void setLink(TapiTopologyLink link) {
		this.link = link;
	}
}
