/*
 * Wraps the module list under the module-qualified key ietf-yang-library:modules-state, giving the
 * outer object of the response body; a null state leaves an empty object.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of the YANG module list.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class YangModulesState {

	@JsonProperty("ietf-yang-library:modules-state")
	private ModulesState modulesState;

	public YangModulesState() {
	}

	public ModulesState getModulesState() {
		return modulesState;
	}

	public void setModulesState(ModulesState modulesState) {
		this.modulesState = modulesState;
	}
}
