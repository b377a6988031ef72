/*
 * Describes one module entry of the module list: name, revision, schema, namespace, conformance
 * type and three lists of features, deviations and submodules. The three add methods create their
 * list on first use, so a module that never gets a feature, deviation or submodule leaves those
 * keys out of the JSON instead of writing empty arrays. Setters replace a list outright, and a
 * later add then appends to the list that was set.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * One implemented YANG module.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Module {

	@JsonProperty("name")
	private String name;

	@JsonProperty("revision")
	private String revision;

	@JsonProperty("schema")
	private String schema;

	@JsonProperty("namespace")
	private String namespace;

	@JsonProperty("feature")
	private List<String> feature;

	@JsonProperty("deviation")
	private List<Deviation> deviation;

	@JsonProperty("conformance-type")
	private ConformanceEnumType conformanceType;

	@JsonProperty("submodule")
	private List<SubModule> submodule;

	public Module() {
	}

	/**
	 * Appends in call order without checking for duplicates.
	 */
	public void addFeature(String aInFeature) {
		if (feature == null)
			feature = new ArrayList<>();
		feature.add(aInFeature);
	}

	/**
	 * Creates the list on first use, then appends; a null deviation is kept as an entry.
	 */
	public void addDeviation(Deviation aInDeviation) {
		if (deviation == null)
			deviation = new ArrayList<>();
		deviation.add(aInDeviation);
	}

	/**
	 * Same lazy list creation as the other add methods.
	 */
	public void addSubModule(SubModule aInSubModule) {
		if (submodule == null)
			submodule = new ArrayList<>();
		submodule.add(aInSubModule);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public List<String> getFeature() {
		return feature;
	}

	public void setFeature(List<String> feature) {
		this.feature = feature;
	}

	public List<Deviation> getDeviation() {
		return deviation;
	}

	public void setDeviation(List<Deviation> deviation) {
		this.deviation = deviation;
	}

	public ConformanceEnumType getConformanceType() {
		return conformanceType;
	}

	public void setConformanceType(ConformanceEnumType conformanceType) {
		this.conformanceType = conformanceType;
	}

	public List<SubModule> getSubmodule() {
		return submodule;
	}

	public void setSubmodule(List<SubModule> submodule) {
		this.submodule = submodule;
	}
}
