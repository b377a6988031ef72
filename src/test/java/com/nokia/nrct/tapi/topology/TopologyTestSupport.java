/*
 * Shared setup for the topology tests: a random-port application with the test profile and a chunk
 * size of 2, and a database reset from clean.sql then topo.sql before each test. It provides the
 * request paths, expected JSON for node topo-n1 and link topo-l1, and helpers that check a status,
 * split a streamed answer into its JSON objects and pick topo-t1 out of a context.
 */
package com.nokia.nrct.tapi.topology;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.jdbc.Sql;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Test setup of the topology tests: the rows of topo.sql, chunks of 2, and reading helpers. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "chunk.size.default.val=2")
@ActiveProfiles("test")
@Sql({"/clean.sql", "/topo.sql"})
abstract class TopologyTestSupport {

	// Paths are relative to the TestRestTemplate's root URI. T1 and P11 build on CTX.
	static final String CTX = "/data/tapi-common:context/tapi-topology:topology-context";
	static final String T1 = CTX + "/topology=topo-t1";
	static final String P11 = T1 + "/node=topo-n1/owned-node-edge-point=topo-p11";
	// Compared as exact text, so member order, edge-point order and name order must match the
	// answer.
	static final String N1 = "{\"uuid\":\"topo-n1\",\"name\":[{\"value-name\":\"node-name\",\"value\":\"NE-1\"}],"
			+ "\"layer-protocol-name\":[\"PHOTONIC_MEDIA\"],\"owned-node-edge-point\":[{\"uuid\":\"topo-p11\","
			+ "\"name\":[{\"value-name\":\"nep-name\",\"value\":\"NE-1/1\"},"
			+ "{\"value-name\":\"plug-id-inter-domain-local-id\",\"value\":\"local-11\"},"
			+ "{\"value-name\":\"plug-id-inter-domain-remote-id\",\"value\":\"remote-11\"}],"
			+ "\"layer-protocol-name\":\"PHOTONIC_MEDIA\"},{\"uuid\":\"topo-p12\","
			+ "\"name\":[{\"value-name\":\"nep-name\",\"value\":\"NE-1/2\"}],\"layer-protocol-name\":\"PHOTONIC_MEDIA\"}]}";
	// Each link end names its topology, node and edge point.
	static final String L1 = "{\"uuid\":\"topo-l1\",\"name\":[{\"value-name\":\"link-name\",\"value\":\"NE-1/NE-2\"}],"
			+ "\"layer-protocol-name\":[\"PHOTONIC_MEDIA\"],\"node-edge-point\":["
			+ "{\"topology-uuid\":\"topo-t1\",\"node-uuid\":\"topo-n1\",\"node-edge-point-uuid\":\"topo-p11\"},"
			+ "{\"topology-uuid\":\"topo-t1\",\"node-uuid\":\"topo-n2\",\"node-edge-point-uuid\":\"topo-p21\"}]}";

	@Autowired
	TestRestTemplate rest;

	String get(String url, int status) {
		ResponseEntity<String> response = rest.getForEntity(url, String.class);
		// The body becomes the failure message, so an unexpected status shows the server's answer.
		assertEquals(status, response.getStatusCode().value(), response.getBody());
		return response.getBody();
	}

	/** The objects a streamed answer is made of. */
	List<JsonNode> objects(String url) throws Exception {
		List<JsonNode> list = new ArrayList<>();
		// readValues reads successive root-level JSON values from one body. A chunked answer gives
		// one element per chunk, and an unchunked one gives a single element.
		new ObjectMapper().readerFor(JsonNode.class).<JsonNode>readValues(get(url, 200)).forEachRemaining(list::add);
		return list;
	}

	JsonNode topology(JsonNode context) {
		// path returns a missing node instead of null, so a context without topologies loops zero
		// times and reaches the AssertionError.
		for (JsonNode topology : context.path("tapi-topology:topology-context").path("topology")) {
			if ("topo-t1".equals(topology.path("uuid").asText())) {
				return topology;
			}
		}
		throw new AssertionError("no topo-t1 in " + context);
	}
}
