/*
 * Jackson model of the network topology service: a uuid, names and a list of topology references,
 * each a nested TopologyRef holding one topology-uuid. Null fields are dropped when written.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * The network topology service, naming the topologies it serves.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiTopologyNetworkTopologyService {

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	/**
	 * Holds references by uuid only, so no topology content is read into this object.
	 */
	@JsonProperty("topology")
	private List<TopologyRef> topology;

	public TapiTopologyNetworkTopologyService() {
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

	public List<TopologyRef> getTopology() {
		return topology;
	}

	public void setTopology(List<TopologyRef> topology) {
		this.topology = topology;
	}

	/** Reference to a topology. */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class TopologyRef {

		/**
		 * As the only field, a null value here makes a TopologyRef serialize as {}.
		 */
		@JsonProperty("topology-uuid")
		private String topologyUuid;

		public TopologyRef() {
		}

		public String getTopologyUuid() {
			return topologyUuid;
		}

		public void setTopologyUuid(String topologyUuid) {
			this.topologyUuid = topologyUuid;
		}
	}
}
