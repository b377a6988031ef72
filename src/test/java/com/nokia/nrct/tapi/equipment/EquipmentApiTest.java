/*
 * Exercises the physical-context REST reads against the equip.sql rows, with chunks of two
 * devices. It covers the whole context by depth, fields and chunks; single devices, equipment and
 * access ports; uuid-only field shortcuts; and the refusal above the access-port high water mark.
 * TapiContextApiScalabilityControl is replaced by a Mockito mock, so each test can set the network
 * size it reports. get requires status 200, chunks splits a chunked body into its JSON documents,
 * and uuids turns a node list into a compact string of quoted uuids for comparison.
 */
package com.nokia.nrct.tapi.equipment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.bean.override.mockito.MockitoBean;
import org.springframework.test.context.jdbc.Sql;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.uuid.utils.TapiContextApiScalabilityControl;

/** Physical-context jobs over the rows of equip.sql, with chunks of two devices. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "chunk.size.default.val=2")
@ActiveProfiles("test")
@Sql({"/clean.sql", "/equip.sql"})
class EquipmentApiTest {

	private static final String PC = "/data/tapi-common:context/tapi-equipment:physical-context";
	private static final String DEV1 = PC + "/device=equip-dev-1";

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private ObjectMapper mapper;

	// Unstubbed, fetchNetworkSize returns Mockito's default of zero, which keeps the other tests
	// under the high water mark.
	@MockitoBean
	private TapiContextApiScalabilityControl scalabilityControl;

	private JsonNode get(String url) throws Exception {
		ResponseEntity<String> response = rest.getForEntity(url, String.class);
		// The body is the failure message, so an error response shows its text.
		assertEquals(200, response.getStatusCode().value(), response.getBody());
		return mapper.readTree(response.getBody());
	}

	private List<JsonNode> chunks(String url) throws Exception {
		List<JsonNode> chunks = new ArrayList<>();
		mapper.readerFor(JsonNode.class).readValues(rest.getForObject(url, String.class)).forEachRemaining(n -> chunks.add((JsonNode) n));
		return chunks;
	}

	@Test
	void physicalContextBuildsToTheDepthAndFields() throws Exception {
		// The default read reaches down to the holders of each equipment and to the device's
		// access ports.
		JsonNode devices = get(PC).at("/tapi-equipment:physical-context/device");
		assertEquals("[\"equip-dev-1\",\"equip-dev-2\",\"equip-dev-3\"]", uuids(devices));
		JsonNode dev1 = devices.get(0);
		assertEquals("NE-1", dev1.at("/name/0/value").asText());
		assertEquals("[\"equip-eq-1a\",\"equip-eq-1b\"]", uuids(dev1.get("equipment")));
		assertEquals("[\"equip-h-1a1\",\"equip-h-1a2\"]", uuids(dev1.at("/equipment/0/contained-holder")));
		assertEquals("[\"equip-ap-1a\",\"equip-ap-1b\"]", uuids(dev1.get("access-port")));
		// depth 3: devices with their uuid only
		assertEquals("{\"tapi-equipment:physical-context\":{\"device\":[{\"uuid\":\"equip-dev-1\"},{\"uuid\":\"equip-dev-2\"},{\"uuid\":\"equip-dev-3\"}]}}",
				get(PC + "?depth=3").toString());
		// Depth 2 leaves the context empty, with no device list at all.
		assertEquals("{\"tapi-equipment:physical-context\":{}}", get(PC + "?depth=2").toString());
		// The fields path trims the third device's first access port to its uuid.
		assertEquals("{\"uuid\":\"equip-ap-3a\"}", get(PC + "?fields=device/access-port/uuid").at("/tapi-equipment:physical-context/device/2/access-port/0").toString());
	}

	@Test
	void chunkedSendsOneContextPerChunkOfDevicesAndOnlyTheLastIsLast() throws Exception {
		List<JsonNode> chunks = chunks(PC + "?chunked=true&fields=device/uuid");
		// Three devices in chunks of two give two chunks, of two devices and then one, with only
		// the last flagged; an unchunked read carries no flag.
		assertEquals(2, chunks.size());
		assertEquals("{\"device\":[{\"uuid\":\"equip-dev-1\"},{\"uuid\":\"equip-dev-2\"}],\"is-last-chunk\":false}",
				chunks.get(0).get("tapi-equipment:physical-context").toString());
		assertEquals("{\"device\":[{\"uuid\":\"equip-dev-3\"}],\"is-last-chunk\":true}",
				chunks.get(1).get("tapi-equipment:physical-context").toString());
		assertFalse(get(PC).get("tapi-equipment:physical-context").has("is-last-chunk"));
	}

	@Test
	void moreAccessPortsThanTheHighWaterMarkIsRefused() throws Exception {
		// The limit is inclusive: a network size of exactly 1000000 is served, while one more
		// gives 500 with a message naming the mark.
		when(scalabilityControl.fetchNetworkSize()).thenReturn(1000000);
		assertEquals(200, rest.getForEntity(PC + "?depth=3", String.class).getStatusCode().value());
		when(scalabilityControl.fetchNetworkSize()).thenReturn(1000001);
		ResponseEntity<String> response = rest.getForEntity(PC, String.class);
		assertEquals(500, response.getStatusCode().value());
		assertTrue(response.getBody().contains("high water mark 1000000"), response.getBody());
	}

	@Test
	void deviceEquipmentAndAccessPort() throws Exception {
		JsonNode device = get(DEV1).get("device");
		assertEquals("equip-dev-1", device.get("uuid").asText());
		assertEquals("[\"equip-eq-1a\",\"equip-eq-1b\"]", uuids(device.get("equipment")));
		// Depth 2 on a device keeps only its uuid, depth 1 empties it, and an unknown device reads
		// as an empty object.
		assertEquals("{\"device\":{\"uuid\":\"equip-dev-1\"}}", get(DEV1 + "?depth=2").toString());
		assertEquals("{\"device\":{}}", get(PC + "/device=equip-none").toString());
		assertEquals("{\"device\":{}}", get(DEV1 + "?depth=1").toString());

		JsonNode equipment = get(DEV1 + "/equipment=equip-eq-1a").get("equipment");
		assertEquals("CARD-1", equipment.at("/name/0/value").asText());
		assertEquals("SLOT-1", equipment.at("/contained-holder/0/name/0/value").asText());
		// Equipment is looked up under its device: equip-eq-1a asked for under equip-dev-2 reads
		// as empty.
		assertEquals("{\"equipment\":{}}", get(PC + "/device=equip-dev-2/equipment=equip-eq-1a").toString());

		assertEquals("{\"access-port\":{\"uuid\":\"equip-ap-1a\",\"name\":[{\"value-name\":\"PORT-NAME\",\"value\":\"1-1-1\"}]}}",
				get(DEV1 + "/access-port=equip-ap-1a").toString());
		assertEquals("{\"access-port\":{\"uuid\":\"equip-ap-1a\"}}", get(DEV1 + "/access-port=equip-ap-1a?fields=uuid").toString());
		// An access port of another device reads as empty here too.
		assertEquals("{\"access-port\":{}}", get(DEV1 + "/access-port=equip-ap-3a").toString());
	}

	@Test
	void uuidShortcutsGiveOnlyTheAskedUuids() throws Exception {
		assertEquals("{\"device\":{\"access-port\":[{\"uuid\":\"equip-ap-1a\"},{\"uuid\":\"equip-ap-1b\"}]}}",
				get(DEV1 + "?depth=3&fields=access-port/uuid").toString());
		assertEquals("{\"device\":{\"equipment\":[{\"uuid\":\"equip-eq-1a\"},{\"uuid\":\"equip-eq-1b\"}]}}",
				get(DEV1 + "?fields=equipment/uuid").toString());
		// Equipment without holders keeps an empty contained-holder list rather than dropping it.
		assertEquals("{\"device\":{\"equipment\":[{\"contained-holder\":[{\"uuid\":\"equip-h-1a1\"},{\"uuid\":\"equip-h-1a2\"}]},{\"contained-holder\":[]}]}}",
				get(DEV1 + "?depth=4&fields=equipment/contained-holder/uuid").toString());
		assertEquals("{\"equipment\":{\"contained-holder\":[{\"uuid\":\"equip-h-1a1\"},{\"uuid\":\"equip-h-1a2\"}]}}",
				get(DEV1 + "/equipment=equip-eq-1a?fields=contained-holder/uuid").toString());
		// Another field beside the uuid path: the full read, filtered.
		assertEquals("{\"device\":{\"uuid\":\"equip-dev-1\",\"access-port\":[{\"uuid\":\"equip-ap-1a\"},{\"uuid\":\"equip-ap-1b\"}]}}",
				get(DEV1 + "?fields=uuid;access-port/uuid").toString());
		// An unclosed parenthesis in fields answers 400.
		assertEquals(400, rest.getForEntity(DEV1 + "?fields=access-port(uuid", String.class).getStatusCode().value());
		// The common context's uuid-only path: holder uuids need depth above 3 after two decrements.
		String holders = "/data/tapi-common:context?fields=physical-context(device/equipment/contained-holder/uuid)&depth=";
		assertEquals("{\"equipment\":[{\"contained-holder\":[{\"uuid\":\"equip-h-1a1\"},{\"uuid\":\"equip-h-1a2\"}]},{\"contained-holder\":[]}]}",
				get(holders + "5").at("/tapi-common:context/tapi-equipment:physical-context/device/0").toString());
		// At depth 5 the first device shows its holder uuids; at depth 4 it is an empty object.
		assertEquals("{}", get(holders + "4").at("/tapi-common:context/tapi-equipment:physical-context/device/0").toString());
	}

	// Quotes each uuid and joins them as List.toString does, then removes the space after each
	// comma, so the result matches Jackson's compact array text.
	private static String uuids(JsonNode list) {
		List<String> uuids = new ArrayList<>();
		list.forEach(n -> uuids.add("\"" + n.get("uuid").asText() + "\""));
		return uuids.toString().replace(", ", ",");
	}
}
