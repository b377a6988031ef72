/*
 * HTTP tests of the topology reads, one per kind of request, on the rows loaded by
 * TopologyTestSupport. Each test compares the whole answer, or a part picked out of it, with exact
 * JSON text or with the N1 and L1 constants.
 */
package com.nokia.nrct.tapi.topology;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/** One test per topology job, through the HTTP layer, on the rows of topo.sql. */
class TopologyApiTest extends TopologyTestSupport {

	@Test
	void topologyContext() throws Exception {
		// Read as a list of objects because the answer may be streamed. With no chunked parameter
		// this context answer is one object.
		List<JsonNode> answer = objects(CTX);
		assertEquals(1, answer.size());
		JsonNode context = answer.get(0).get("tapi-topology:topology-context");
		assertEquals("topo-nts", context.at("/nw-topology-service/uuid").asText());
		JsonNode topology = topology(answer.get(0));
		// Layer protocols keep their stored order.
		assertEquals("[\"PHOTONIC_MEDIA\",\"ODU\"]", topology.get("layer-protocol-name").toString());
		// The first node must equal N1 in full, edge points and their names included. There are 3
		// nodes and 2 links in all.
		assertEquals(N1, topology.at("/node/0").toString());
		assertEquals(3, topology.get("node").size());
		assertEquals(L1, topology.at("/link/0").toString());
		assertEquals(2, topology.get("link").size());
	}

	@Test
	void networkTopologyService() {
		// The service lists only references to its topologies, not their contents.
		assertEquals("{\"nw-topology-service\":{\"uuid\":\"topo-nts\",\"name\":[{\"value-name\":\"nw-topology-service-name\","
				+ "\"value\":\"Network Topology Service\"}],\"topology\":[{\"topology-uuid\":\"topo-t1\"}]}}",
				get(CTX + "/nw-topology-service", 200));
	}

	@Test
	void topologyByUuid() throws Exception {
		JsonNode topology = objects(T1).get(0).get("topology");
		assertEquals("[{\"value-name\":\"topology-name\",\"value\":\"Network Topology\"}]", topology.get("name").toString());
		assertEquals(N1, topology.at("/node/0").toString());
		assertEquals(3, topology.get("node").size());
		assertEquals(L1, topology.at("/link/0").toString());
	}

	@Test
	void link() {
		// A single link is wrapped as an object under "link", not as an array.
		assertEquals("{\"link\":" + L1 + "}", get(T1 + "/link=topo-l1", 200));
	}

	@Test
	void node() {
		assertEquals("{\"node\":" + N1 + "}", get(T1 + "/node=topo-n1", 200));
	}

	@Test
	void ownedNodeEdgePoint() {
		// Only the addressed edge point is returned, with its own name list.
		assertEquals("{\"owned-node-edge-point\":{\"uuid\":\"topo-p12\",\"name\":[{\"value-name\":\"nep-name\","
				+ "\"value\":\"NE-1/2\"}],\"layer-protocol-name\":\"PHOTONIC_MEDIA\"}}",
				get(T1 + "/node=topo-n1/owned-node-edge-point=topo-p12", 200));
	}

	@Test
	void interDomainPlugId() {
		// name= picks one name entry of topo-p11 by its value-name. Only the two plug-id names can
		// be addressed this way, so nep-name gives 400 even though topo-p11 has one.
		assertEquals("{\"name\":{\"value-name\":\"plug-id-inter-domain-local-id\",\"value\":\"local-11\"}}",
				get(P11 + "/name=plug-id-inter-domain-local-id", 200));
		assertEquals("{\"name\":{\"value-name\":\"plug-id-inter-domain-remote-id\",\"value\":\"remote-11\"}}",
				get(P11 + "/name=plug-id-inter-domain-remote-id", 200));
		get(P11 + "/name=nep-name", 400);
	}
}
