/*
 * Holds the module set id and the module list; addModule creates the list on the first call, so
 * with no module added the module key is absent from the JSON rather than an empty array.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * The YANG modules implemented by the server.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModulesState {

	@JsonProperty("module-set-id")
	private String moduleSetId;

	@JsonProperty("module")
	private List<Module> module;

	public ModulesState() {
	}

	/**
	 * Keeps modules in the order added.
	 */
	public void addModule(Module aInModule) {
		if (module == null)
			module = new ArrayList<>();
		module.add(aInModule);
	}

	public String getModuleSetId() {
		return moduleSetId;
	}

	public void setModuleSetId(String moduleSetId) {
		this.moduleSetId = moduleSetId;
	}

	public List<Module> getModule() {
		return module;
	}

	public void setModule(List<Module> module) {
		this.module = module;
	}
}
