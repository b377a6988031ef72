/*
 * HTTP tests of the read rules for topology: the depth and fields query parameters, the node
 * edge-point shortcut, chunked streaming with the chunk size of 2 set in TopologyTestSupport, and
 * unknown uuids. Each test compares exact JSON text against the rows of topo.sql.
 */
package com.nokia.nrct.tapi.topology;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/** Depth, fields, the node shortcut, chunking and unknown uuids, on the rows of topo.sql (chunks of 2). */
class TopologyRulesTest extends TopologyTestSupport {

	@Test
	void depthStopsBelowTheFirstLevel() throws Exception {
		// the context is level 1, its topologies level 2, their leaves level 3
		assertEquals("{\"tapi-topology:topology-context\":{}}", get(CTX + "?depth=2", 200));
		// At depth 3 a topology keeps its uuid and layer-protocol-name, but its node and link
		// lists are dropped.
		assertEquals("{\"uuid\":\"topo-t1\",\"layer-protocol-name\":[\"PHOTONIC_MEDIA\",\"ODU\"]}",
				topology(objects(CTX + "?depth=3").get(0)).toString());
		// From the common context, depth 3 reaches the topology context only as an empty object.
		assertEquals("{}", objects("/data/tapi-common:context?depth=3").get(0)
				.at("/tapi-common:context/tapi-topology:topology-context").toString());
		// Depth 2 on a node keeps uuid and the layer-protocol-name values, but not the name list
		// or the edge points.
		assertEquals("{\"node\":{\"uuid\":\"topo-n1\",\"layer-protocol-name\":[\"PHOTONIC_MEDIA\"]}}",
				get(T1 + "/node=topo-n1?depth=2", 200));
		// depth 3: nodes with their own members only, no edge points
		assertEquals("{\"uuid\":\"topo-l2\",\"layer-protocol-name\":[\"PHOTONIC_MEDIA\"]}",
				objects(T1 + "?depth=3").get(0).at("/topology/link/1").toString());
		// Depth 1 on a link keeps only the empty wrapper.
		assertEquals("{\"link\":{}}", get(T1 + "/link=topo-l1?depth=1", 200));
	}

	@Test
	void fieldsKeepOnlyWhatTheyName() throws Exception {
		// Slash descends into a member, semicolon separates entries inside parentheses, and
		// members not named are removed.
		assertEquals("{\"uuid\":\"topo-t1\",\"link\":[{\"uuid\":\"topo-l1\"},{\"uuid\":\"topo-l2\"}]}",
				topology(objects(CTX + "?fields=topology(uuid;link/uuid)").get(0)).toString());
		assertEquals("{\"link\":{\"node-edge-point\":[{\"node-uuid\":\"topo-n1\"},{\"node-uuid\":\"topo-n2\"}]}}",
				get(T1 + "/link=topo-l1?fields=node-edge-point/node-uuid", 200));
		get(CTX + "?fields=topology(uuid", 400);
		get(T1 + "?fields=node((uuid", 400);
		get(T1 + "/node=topo-n1?fields=name(", 400);
	}

	@Test
	void nodeShortcutAnswersFromEdgePointUuids() {
		String uuids = "{\"node\":{\"owned-node-edge-point\":[{\"uuid\":\"topo-p11\"},{\"uuid\":\"topo-p12\"}]}}";
		assertEquals(uuids, get(T1 + "/node=topo-n1?fields=owned-node-edge-point/uuid", 200));
		// The shortcut reads by node uuid only: another topology uuid still answers from it,
		// where the full read (depth 3 or another field) finds no such node.
		assertEquals(uuids, get(CTX + "/topology=other/node=topo-n1?fields=owned-node-edge-point/uuid", 200));
		assertEquals("{\"node\":{}}", get(CTX + "/topology=other/node=topo-n1?fields=owned-node-edge-point/uuid&depth=3", 200));
		assertEquals("{\"node\":{}}", get(CTX + "/topology=other/node=topo-n1?fields=owned-node-edge-point(uuid;name)", 200));
	}

	@Test
	void chunksCarryTheLastFlagOnTheLastOnly() throws Exception {
		// Three nodes in chunks of 2 give [n1, n2] then [n3]. Each chunk gets its own
		// is-last-chunk flag.
		List<JsonNode> chunks = objects(T1 + "?chunked=true&fields=node/uuid");
		assertEquals(2, chunks.size());
		assertEquals("{\"topology\":{\"node\":[{\"uuid\":\"topo-n1\"},{\"uuid\":\"topo-n2\"}]},\"is-last-chunk\":false}",
				chunks.get(0).toString());
		assertEquals("{\"topology\":{\"node\":[{\"uuid\":\"topo-n3\"}]},\"is-last-chunk\":true}", chunks.get(1).toString());
		chunks = objects(CTX + "?chunked=true");
		for (int i = 0; i < chunks.size(); i++) {
			// Only the final chunk has the flag set to true.
			assertEquals(i == chunks.size() - 1, chunks.get(i).at("/tapi-topology:topology-context/is-last-chunk").asBoolean());
		}
		// chunked=false gives one object.
		assertEquals(1, objects(CTX + "?chunked=false").size());
		// common context, uuid-only topology fields: one context per chunk of nodes
		chunks = objects("/data/tapi-common:context?chunked=true&fields=topology-context/topology/node/uuid");
		// Within the common context the flag sits under tapi-common:context.
		assertEquals(true, chunks.get(chunks.size() - 1).at("/tapi-common:context/is-last-chunk").asBoolean());
		assertEquals(false, chunks.get(0).at("/tapi-common:context/is-last-chunk").asBoolean());
		assertEquals("{\"uuid\":\"topo-n1\"}", chunks.get(0).at("/tapi-common:context/tapi-topology:topology-context/topology/0/node/0").toString());
	}

	@Test
	void unknownUuidsAnswerEmptyWrappers() throws Exception {
		// An unknown topology in chunked mode still gives one chunk, an empty wrapper marked as
		// last.
		assertEquals("{\"topology\":{},\"is-last-chunk\":true}", objects(CTX + "/topology=none?chunked=true").get(0).toString());
		assertEquals("{\"link\":{}}", get(T1 + "/link=none", 200));
		assertEquals("{\"node\":{}}", get(T1 + "/node=none", 200));
		// An edge point asked for under a node that does not own it answers empty rather than 400.
		assertEquals("{\"owned-node-edge-point\":{}}", get(T1 + "/node=topo-n2/owned-node-edge-point=topo-p11", 200));
		// topo-p12 has no plug-id name, so the wrapper is empty with 200. An unaddressable
		// value-name gives 400.
		assertEquals("{\"name\":{}}", get(T1 + "/node=topo-n1/owned-node-edge-point=topo-p12/name=plug-id-inter-domain-local-id", 200));
	}
}
