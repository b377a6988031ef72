/*
 * Tests the bulk inventory HTTP endpoints end to end against a server on a random port, with the
 * database reset and seeded by the two SQL scripts before each test. Each test starts a generation
 * with a POST and polls the status endpoint until the state leaves INPROGRESS. It then checks the
 * JSON file written under the configured directory, the download and delete responses, and the
 * calls recorded on spied beans. The spies let single tests fake a large network size, throw from
 * one step, or hold a generation open with a latch so that concurrent requests meet a running job.
 */
package com.nokia.nrct.tapi.bulkinventory.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.verify;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;
import org.springframework.test.context.jdbc.Sql;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.utils.DefaultProp;
import com.nokia.nrct.tapi.common.uuid.utils.TapiContextApiScalabilityControl;
import com.nokia.nrct.tapi.equipment.service.TapiEquipmentService;
import com.nokia.nrct.tapi.notif.service.TapiSyncNotificationPublisher;
import com.nokia.nrct.tapi.topology.dao.impl.TapiTopologyTransaction;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
@Sql({"/clean.sql", "/bulk.sql"})
class BulkInventoryApiTest {

	// Every URL is this prefix plus the context type; status, download and delete add "/status/"
	// or "/" after it.
	private static final String BASE = "/bulk-inventory/context-type=";

	@Autowired
	private TestRestTemplate rest;
	// Directory where the service writes "<type>.json"; tests read the file from disk to compare
	// it with the status checksum and the download body.
	@Value("${nrct.bulk.inventory.path}")
	private String dir;
	// A spy keeps real behaviour for every method except the ones a test stubs, here
	// fetchNetworkSize.
	@MockitoSpyBean
	private TapiContextApiScalabilityControl scalability;
	@MockitoSpyBean
	private TapiSyncNotificationPublisher publisher;
	@MockitoSpyBean
	private TapiEquipmentService equipment;
	@MockitoSpyBean
	private TapiTopologyTransaction topology;
	@Autowired
	@Qualifier("primaryNamedParameterJdbcTemplate")
	private NamedParameterJdbcTemplate jdbc;

	private final ObjectMapper mapper = new ObjectMapper();

	// Null fields give ".../context-type=<type>/" with no query, and "uuid" gives
	// ".../?fields=uuid"; only the status code is returned, and the body is ignored.
	private int post(String aInType, String aInFields) {
		String lUrl = BASE + aInType + "/" + (aInFields == null ? "" : "?fields=" + aInFields);
		return rest.postForEntity(lUrl, null, String.class).getStatusCode().value();
	}

	private JsonNode waitCompleted(String aInType) throws Exception {
		return waitFor(aInType, "COMPLETED");
	}

	// Polls up to 300 times with 100 ms between tries, about 30 seconds in all. The first state
	// other than INPROGRESS must equal the expected one, and the whole status JSON is the failure
	// message.
	private JsonNode waitFor(String aInType, String aInState) throws Exception {
		for (int i = 0; i < 300; i++) {
			JsonNode lStatus = mapper.readTree(rest.getForObject(BASE + aInType + "/status/", String.class));
			if (!"INPROGRESS".equals(lStatus.path("state").asText())) {
				assertEquals(aInState, lStatus.path("state").asText(), lStatus.toString());
				return lStatus;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("still in progress: " + aInType);
	}

	private Path file(String aInType) {
		return Paths.get(dir, aInType + ".json");
	}

	// findValuesAsText gathers uuid values at every nesting depth, so ids of nested objects such
	// as access ports count as well.
	private List<String> uuids(Path aInFile) throws Exception {
		return mapper.readTree(aInFile.toFile()).findValuesAsText("uuid");
	}

	// Each row pairs a context type with space-separated uuids that must appear in its file; the
	// full context row expects ids from every sub-context.
	@ParameterizedTest
	@CsvSource({ "context,bulk-ctx bulk-sip-3 bulk-s1 bulk-c3 bulk-n3 bulk-l3 bulk-dev-3 bulk-ap-2",
			"common-context,bulk-sip-1 bulk-sip-2 bulk-sip-3", "topology-context,bulk-t1 bulk-n1 bulk-n3 bulk-l1 bulk-l3",
			"connectivity-context,bulk-s1 bulk-s3 bulk-c1 bulk-c3", "physical-context,bulk-dev-1 bulk-dev-3 bulk-eq-1 bulk-ap-3" })
	void createStatusDownloadDelete(String aInType, String aInUuids) throws Exception {
		assertEquals(200, post(aInType, null));
		JsonNode lStatus = waitCompleted(aInType);
		assertEquals("100", lStatus.path("inventory-progress").asText());
		byte[] lBytes = Files.readAllBytes(file(aInType));
		// The checksum text must end with the byte count and file name, e.g. " 1234 context.json"
		// for a 1234-byte file.
		assertTrue(lStatus.path("checksum").asText().endsWith(" " + lBytes.length + " " + aInType + ".json"));
		assertTrue(uuids(file(aInType)).containsAll(List.of(aInUuids.split(" "))));

		ResponseEntity<byte[]> lDownload = rest.getForEntity(BASE + aInType + "/", byte[].class);
		assertEquals(200, lDownload.getStatusCode().value());
		assertEquals("attachment; filename=" + aInType + ".json", lDownload.getHeaders().getFirst("Content-Disposition"));
		assertArrayEquals(lBytes, lDownload.getBody());

		// After the delete the file is gone and a notification with this exact text was published;
		// a later download and a second delete of the same type both answer 500.
		assertEquals(200, rest.exchange(BASE + aInType + "/", HttpMethod.DELETE, null, String.class).getStatusCode().value());
		assertFalse(Files.exists(file(aInType)));
		verify(publisher).publishTapiSyncNotification(argThat(
				n -> ("Bulk inventory file " + aInType + ".json deleted successfully.").equals(n.getAdditionalText())));
		assertEquals(500, rest.getForEntity(BASE + aInType + "/", String.class).getStatusCode().value());
		assertEquals(500, rest.exchange(BASE + aInType + "/", HttpMethod.DELETE, null, String.class).getStatusCode().value());
	}

	@Test
	void commonContextTakesTheGivenFieldsBelowTheSips() throws Exception {
		// With fields=uuid, every SIP object in the file keeps only its uuid member; the seed data
		// holds at least three SIPs.
		assertEquals(200, post("common-context", "uuid"));
		waitCompleted("common-context");
		JsonNode lSips = mapper.readTree(file("common-context").toFile()).path("service-interface-point");
		assertTrue(lSips.size() >= 3);
		lSips.forEach(s -> assertEquals(List.of("uuid"), fieldNames(s)));
	}

	private static List<String> fieldNames(JsonNode aInNode) {
		List<String> lNames = new java.util.ArrayList<>();
		aInNode.fieldNames().forEachRemaining(lNames::add);
		return lNames;
	}

	@Test
	void aboveTheWatermarkTheContextIsWrittenInChunks() throws Exception {
		// Reporting a network size of 600001 drives the chunked run checked below; a chunk size of
		// 2 goes into the shared property map and is removed in finally, so later tests see the
		// default.
		doReturn(600001).when(scalability).fetchNetworkSize();
		DefaultProp.map.put("tapi.chunk.size", "2");
		try {
			assertEquals(200, post("context", null));
			waitCompleted("context");
		} finally {
			DefaultProp.map.remove("tapi.chunk.size");
		}
		// the devices were read two at a time
		verify(equipment, atLeast(2)).getEquipPhyCxtForDeviceList(any(), anyList(), any());
		JsonNode lContext = mapper.readTree(file("context").toFile());
		assertEquals("bulk-ctx", lContext.path("uuid").asText());
		assertTrue(lContext.path("tapi-equipment:physical-context").findValuesAsText("uuid")
				.containsAll(List.of("bulk-dev-1", "bulk-dev-2", "bulk-dev-3", "bulk-ap-3")));
		// A name value with non-ASCII characters must survive writing and reading the file
		// unchanged.
		assertTrue(lContext.findValuesAsText("value").contains("Zürich Ω"));
		assertTrue(lContext.path("tapi-connectivity:connectivity-context").findValuesAsText("uuid")
				.containsAll(List.of("bulk-s1", "bulk-s2", "bulk-s3", "bulk-c1", "bulk-c2", "bulk-c3")));
		assertTrue(lContext.path("tapi-topology:topology-context").findValuesAsText("uuid")
				.containsAll(List.of("bulk-n1", "bulk-n2", "bulk-n3", "bulk-l1", "bulk-l2", "bulk-l3")));
		assertTrue(lContext.path("service-interface-point").findValuesAsText("uuid")
				.containsAll(List.of("bulk-sip-1", "bulk-sip-2", "bulk-sip-3")));
	}

	@Test
	void aNetworkWithoutTopologyGivesValidFiles() throws Exception {
		// Empties every topology table, dependents before the tables they refer to. The topology
		// file must still carry the context uuid, and the chunked full context must still hold
		// services, devices and SIPs.
		jdbc.getJdbcTemplate().execute("DELETE FROM tapi_link_node_edge_point; DELETE FROM tapi_link; DELETE FROM tapi_connection_end_point;"
				+ " DELETE FROM tapi_node_edge_point; DELETE FROM tapi_node; DELETE FROM tapi_topology; DELETE FROM tapi_nw_topology_service");
		assertEquals(200, post("topology-context", null));
		waitCompleted("topology-context");
		assertEquals("bulk-ctx", mapper.readTree(file("topology-context").toFile()).path("uuid").asText());
		doReturn(600001).when(scalability).fetchNetworkSize();
		assertEquals(200, post("context", null));
		waitCompleted("context");
		assertTrue(uuids(file("context")).containsAll(List.of("bulk-s1", "bulk-dev-1", "bulk-sip-1")));
	}

	@Test
	void aFailingPartFailsTheChunkedContext() throws Exception {
		doReturn(600001).when(scalability).fetchNetworkSize();
		// An exception from getNodeIdsList during the chunked run must end in state FAILED, not
		// COMPLETED and not a state stuck at INPROGRESS.
		doThrow(new IllegalStateException("node ids")).when(topology).getNodeIdsList();
		assertEquals(200, post("context", null));
		waitFor("context", "FAILED");
	}

	@Test
	void refusedRequests() throws Exception {
		// An unknown context type is refused with 400 for both create and status.
		assertEquals(400, post("foo", null));
		assertEquals(400, rest.getForEntity(BASE + "foo/status/", String.class).getStatusCode().value());
		// The latch holds the physical-context job inside getTapiEquipmentPhysicalContext for up
		// to 20 s. While it runs, a second POST, a download and a delete of the same type get 400.
		// The finally releases the latch and waits for COMPLETED so the job does not overlap the
		// next test.
		CountDownLatch lGate = new CountDownLatch(1);
		doAnswer(inv -> {
			lGate.await(20, TimeUnit.SECONDS);
			return inv.callRealMethod();
		}).when(equipment).getTapiEquipmentPhysicalContext(any(), any());
		try {
			assertEquals(200, post("physical-context", null));
			assertEquals(400, post("physical-context", null));
			assertEquals(400, rest.getForEntity(BASE + "physical-context/", String.class).getStatusCode().value());
			assertEquals(400, rest.exchange(BASE + "physical-context/", HttpMethod.DELETE, null, String.class)
					.getStatusCode().value());
		} finally {
			lGate.countDown();
			waitCompleted("physical-context");
		}
	}
}
