/*
 * Exercises the connectivity REST endpoints over a real HTTP port against the conn.sql rows, with
 * chunks of two. It covers whole-context reads that are chunked or limited by depth and fields,
 * reads of one connection, one service and the CEPs of a node edge point, and creating, modifying
 * and deleting a connectivity service. get requires status 200 and parses the body, while send
 * returns the raw response so writes can be checked for 400 and 204 as well. An unknown id reads
 * as 200 with an empty object under the type name. The class-level @Sql runs before each test
 * method, so the write tests start from the same rows.
 */
package com.nokia.nrct.tapi.connectivity.newcontroller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.jdbc.Sql;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Connectivity jobs over the rows of conn.sql, with chunks of two uuids. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "chunk.size.default.val=2")
@ActiveProfiles("test")
@Sql({"/clean.sql", "/conn.sql"})
class ConnectivityApiTest {

	private static final String CC = "/data/tapi-common:context/tapi-connectivity:connectivity-context";
	// Path to the CEP list under node edge point conn-nep-1 of node conn-node-1 in topology
	// conn-topo.
	private static final String NEP = "/data/tapi-common:context/tapi-topology:topology-context/topology=conn-topo"
			+ "/node=conn-node-1/owned-node-edge-point=conn-nep-1/tapi-connectivity:cep-list";

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private ObjectMapper mapper;

	private JsonNode get(String aInUrl) throws Exception {
		ResponseEntity<String> lResponse = rest.getForEntity(aInUrl, String.class);
		assertEquals(HttpStatus.OK, lResponse.getStatusCode());
		return mapper.readTree(lResponse.getBody());
	}

	private ResponseEntity<String> send(HttpMethod aInMethod, String aInUrl, String aInBody) {
		HttpHeaders lHeaders = new HttpHeaders();
		// Every write is sent as application/yang-data+json; DELETE calls pass a null body.
		lHeaders.setContentType(MediaType.valueOf("application/yang-data+json"));
		return rest.exchange(aInUrl, aInMethod, new HttpEntity<>(aInBody, lHeaders), String.class);
	}

	@Test
	void contextIsSentInChunksWithDepthAndFields() throws Exception {
		String lBody = rest.getForObject(CC + "?chunked=true&depth=3", String.class);
		List<JsonNode> lChunks = new ArrayList<>();
		// The chunked body is several JSON documents in a row; readValues reads them one after
		// another into lChunks.
		mapper.readerFor(JsonNode.class).readValues(lBody).forEachRemaining(n -> lChunks.add((JsonNode) n));
		assertEquals(2, lChunks.size());
		JsonNode lFirst = lChunks.get(0).get("tapi-connectivity:connectivity-context");
		// Only the second chunk is marked as the last one.
		assertFalse(lFirst.get("is-last-chunk").asBoolean());
		assertTrue(lChunks.get(1).get("tapi-connectivity:connectivity-context").get("is-last-chunk").asBoolean());
		assertEquals("conn-c1", lFirst.get("connection").get(0).get("uuid").asText());
		assertFalse(lFirst.get("connection").get(0).has("name"), "depth 3 stops at the connection leaves");
		// A fields filter naming only the service uuid drops the connection list and leaves each
		// service with just its uuid.
		JsonNode lFiltered = get(CC + "?fields=connectivity-service(uuid)").get("tapi-connectivity:connectivity-context");
		assertFalse(lFiltered.has("connection"));
		assertEquals("{\"uuid\":\"conn-s1\"}", lFiltered.get("connectivity-service").get(0).toString());
	}

	@Test
	void connectionById() throws Exception {
		JsonNode lConnection = get(CC + "/connection=conn-c1").get("connection");
		assertEquals("ODU", lConnection.get("layer-protocol-name").asText());
		assertEquals("r1", lConnection.get("route").get(0).get("local-id").asText());
		// An unknown connection still answers 200, with an empty connection object.
		assertEquals("{\"connection\":{}}", get(CC + "/connection=conn-unknown").toString());
	}

	@Test
	void connectivityServiceById() throws Exception {
		// Depth 1 empties even a known service; depth 2 keeps its leaves, such as is-exclusive,
		// but not the end-point list.
		assertEquals("{\"connectivity-service\":{}}", get(CC + "/connectivity-service=conn-s1?depth=1").toString());
		JsonNode lService = get(CC + "/connectivity-service=conn-s1?depth=2").get("connectivity-service");
		assertTrue(lService.get("is-exclusive").asBoolean());
		assertFalse(lService.has("end-point"));
		assertEquals("{\"connectivity-service\":{}}", get(CC + "/connectivity-service=conn-unknown").toString());
	}

	@Test
	void connectionEndPointsOfNodeEdgePoint() throws Exception {
		JsonNode lCeps = get(NEP).get("tapi-connectivity:cep-list").get("connection-end-point");
		// conn-nep-1 has two CEPs; conn-cep-3 is not one of them, so asking for it under this path
		// gives an empty object.
		assertEquals(2, lCeps.size());
		JsonNode lCep = get(NEP + "/connection-end-point=conn-cep-1").get("connection-end-point");
		assertEquals("Cep one", lCep.get("name").get(0).get("value").asText());
		assertEquals("{\"connection-end-point\":{}}", get(NEP + "/connection-end-point=conn-cep-3").toString());
	}

	@Test
	void createConnectivityService() throws Exception {
		ResponseEntity<String> lResponse = send(HttpMethod.POST, CC, "{\"tapi-connectivity:connectivity-context\":"
				+ "{\"connectivity-service\":[{\"uuid\":\"conn-t1\",\"end-point\":[{\"local-id\":\"a\","
				+ "\"service-interface-point\":{\"service-interface-point-uuid\":\"conn-sip-1\"}}]}]}}");
		assertEquals(HttpStatus.OK, lResponse.getStatusCode());
		// The Location header names the new service's path with a trailing slash, and the service
		// then reads back with its endpoint's SIP.
		assertEquals(CC + "/connectivity-service=conn-t1/", lResponse.getHeaders().getLocation().toString());
		JsonNode lService = get(CC + "/connectivity-service=conn-t1").get("connectivity-service");
		assertEquals("conn-sip-1", lService.at("/end-point/0/service-interface-point/service-interface-point-uuid").asText());
		// A context without a connectivity-service list is refused with 400.
		assertEquals(HttpStatus.BAD_REQUEST,
				send(HttpMethod.POST, CC, "{\"tapi-connectivity:connectivity-context\":{}}").getStatusCode());
	}

	@Test
	void modifyConnectivityService() throws Exception {
		// A PUT on an existing service answers 204 and its changes read back; a PUT on an unknown
		// id answers 400.
		assertEquals(HttpStatus.NO_CONTENT, send(HttpMethod.PUT, CC + "/connectivity-service=conn-s3",
				"{\"connectivity-service\":{\"is-frozen\":false,\"name\":[{\"value-name\":\"USER\",\"value\":\"Renamed\"}]}}")
				.getStatusCode());
		JsonNode lService = get(CC + "/connectivity-service=conn-s3").get("connectivity-service");
		assertFalse(lService.get("is-frozen").asBoolean());
		assertEquals("Renamed", lService.at("/name/0/value").asText());
		assertEquals(HttpStatus.BAD_REQUEST, send(HttpMethod.PUT, CC + "/connectivity-service=conn-unknown",
				"{\"connectivity-service\":{\"is-frozen\":true}}").getStatusCode());
	}

	@Test
	void deleteConnectivityService() throws Exception {
		assertEquals(HttpStatus.OK, send(HttpMethod.DELETE, CC + "/connectivity-service=conn-s2", null).getStatusCode());
		assertEquals("{\"connectivity-service\":{}}", get(CC + "/connectivity-service=conn-s2").toString());
		// Once deleted, the service reads as empty, and deleting it again answers 400.
		assertEquals(HttpStatus.BAD_REQUEST,
				send(HttpMethod.DELETE, CC + "/connectivity-service=conn-s2", null).getStatusCode());
	}
}
