/*
 * Holds one version string under the module-qualified key ietf-restconf:yang-library-version; the
 * field name does not affect the JSON key.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Revision date of the ietf-yang-library module.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class YangLibraryVersion {

	@JsonProperty("ietf-restconf:yang-library-version")
	private String version;

	public YangLibraryVersion() {
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
