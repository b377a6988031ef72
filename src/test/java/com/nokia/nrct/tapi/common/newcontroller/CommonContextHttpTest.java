/*
 * Sends GET requests for the common context over HTTP against data seeded by the clean and common
 * scripts, and compares raw JSON text, so key order and exact nesting are part of each check. The
 * tests cover depth and fields on one SIP and on the whole context, selectors that span
 * sub-contexts, chunked output, and rereading the store on a repeated request. They also drive the
 * same-call guard of TapiSameCallBlocking both directly and over HTTP. Chunk size is overridden in
 * the shared DefaultProp map and removed in finally.
 */
package com.nokia.nrct.tapi.common.newcontroller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.jdbc.Sql;

import com.nokia.nrct.tapi.common.userexceptions.ApiRequestInProgressException;
import com.nokia.nrct.tapi.common.utils.DefaultProp;
import com.nokia.nrct.tapi.controller.service.impl.TapiSameCallBlocking;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
@Sql({"/clean.sql", "/common.sql"})
class CommonContextHttpTest {

	private static final String CONTEXT = "/data/tapi-common:context";

	@Autowired
	private TestRestTemplate rest;
	@Autowired
	@Qualifier("primaryNamedParameterJdbcTemplate")
	private NamedParameterJdbcTemplate jdbc;
	@Autowired
	private TapiSameCallBlocking sameCallBlocking;
	// Holds a property name, not a size; a test stores a value under this name in DefaultProp.map.
	@Value("${chunk.size}")
	private String chunkSizeKey;

	// Fields containing ';', '(' or '/' are passed as {f} URI variables so the template encodes
	// them instead of placing them raw in the URL.
	private String get(String aInQuery, Object... aInVars) {
		return rest.getForObject(CONTEXT + aInQuery, String.class, aInVars);
	}

	@Test
	void serviceInterfacePointWithDepthAndFields() {
		String lFull = get("/service-interface-point=common-sip-2");
		assertTrue(lFull.contains("\"administrative-state\":\"LOCKED\",\"operational-state\":\"DISABLED\","
				+ "\"lifecycle-state\":\"PLANNED\",\"layer-protocol-name\":\"ODU\","
				+ "\"supported-layer-protocol-qualifier\":[\"ODU_TYPE_ODU2\",\"ODU_TYPE_ODU4\"]"), lFull);
		assertTrue(get("/service-interface-point=common-sip-1").contains("\"value\":\"sip one\""));
		// depth 2: the SIP's own leaves, not its name list one level lower
		String lDepth2 = get("/service-interface-point=common-sip-1?depth=2");
		assertTrue(lDepth2.contains("\"uuid\":\"common-sip-1\"") && !lDepth2.contains("\"name\""), lDepth2);
		// Depth 1 keeps the SIP wrapper but none of its members.
		assertEquals("{\"service-interface-point\":{}}", get("/service-interface-point=common-sip-1?depth=1"));
		assertEquals("{\"service-interface-point\":{\"uuid\":\"common-sip-3\",\"layer-protocol-name\":\"DSR\"}}",
				get("/service-interface-point=common-sip-3?fields={f}", "uuid;layer-protocol-name"));
	}

	@Test
	void wholeContextByDepthAndFields() {
		String lAll = get("");
		assertTrue(lAll.startsWith("{\"tapi-common:context\":{\"uuid\":\"common-ctx\""), lAll);
		assertTrue(lAll.contains("\"lifecycle-state\":\"INSTALLED\"") && lAll.contains("tapi-equipment:physical-context"));
		// Depth 2 shows the context's own leaves, with each list empty and each sub-context as an
		// empty object.
		assertEquals("{\"tapi-common:context\":{\"uuid\":\"common-ctx\",\"name\":[],\"service-interface-point\":[],"
				+ "\"tapi-connectivity:connectivity-context\":{},\"tapi-topology:topology-context\":{},"
				+ "\"tapi-equipment:physical-context\":{}}}", get("?depth=2"));
		String lSips = get("?fields={f}", "service-interface-point");
		assertTrue(lSips.contains("common-sip-3") && !lSips.contains("topology-context"), lSips);
		String lUuids = get("?fields={f}", "service-interface-point/uuid");
		// The path "service-interface-point/uuid" cuts every SIP down to its uuid, so no state
		// leaves remain.
		assertTrue(lUuids.contains("{\"uuid\":\"common-sip-1\"},{\"uuid\":\"common-sip-2\"}"), lUuids);
		assertFalse(lUuids.contains("lifecycle-state"));
	}

	@Test
	void deviceUuidsWithOtherPartsAnswerThemAll() {
		// Adds a device so that one request selecting device uuids and SIP uuids must answer both.
		jdbc.update("insert into tapi_device (uuid) values ('common-dev-1')", new MapSqlParameterSource());
		String lBody = get("?fields={f}", "tapi-equipment:physical-context(device/uuid);service-interface-point/uuid");
		assertTrue(lBody.contains("{\"uuid\":\"common-dev-1\"}") && lBody.contains("{\"uuid\":\"common-sip-1\"}"), lBody);
	}

	@Test
	void chunkedSendsOneContextPerRoundAndOnlyTheLastIsLast() {
		DefaultProp.map.put(chunkSizeKey, "2");
		try {
			// With chunk size 2 the body is several whole context objects written back to back.
			// The one ending after common-sip-2 has is-last-chunk false, and exactly one, the
			// final one, has true; the split limit of -1 keeps trailing empty pieces so the count
			// is exact.
			String lBody = get("?chunked=true&fields={f}", "service-interface-point(uuid)");
			assertTrue(lBody.contains("common-sip-2\"}],\"is-last-chunk\":false}}{\"tapi-common:context\""), lBody);
			assertEquals(1, lBody.split("\"is-last-chunk\":true", -1).length - 1, lBody);
			assertTrue(lBody.endsWith("\"is-last-chunk\":true}}"), lBody);
		} finally {
			DefaultProp.map.remove(chunkSizeKey);
		}
	}

	@Test
	void secondIdenticalRequestReadsTheStoreAgain() {
		String lFields = "service-interface-point(uuid;operational-state)";
		// The first answer lacks common-sip-4. After the row is inserted, the same request must
		// include it, so the first answer is not reused.
		assertFalse(get("?fields={f}", lFields).contains("common-sip-4"));
		jdbc.update("insert into tapi_service_interface_point_uuid_fdn_mapper (uuid) values ('common-sip-4')",
				new MapSqlParameterSource());
		String lSecond = get("?fields={f}", lFields);
		assertTrue(lSecond.contains("\"uuid\":\"common-sip-4\""), lSecond);
	}

	@Test
	void sameCallGuardRefusesOtherFieldsOrDepthUntilReleased() {
		// Opens a call on the context path directly. An identical call with the same fields and
		// depth is let through, while an HTTP request with other fields gets 429 and a direct call
		// with another depth throws. Completing the call in finally frees the path, so the last
		// request gets 200.
		String lKey = "/restconf" + CONTEXT;
		sameCallBlocking.processApiRequest(lKey, "uuid", null);
		try {
			sameCallBlocking.processApiRequest(lKey, "uuid", null);
			assertEquals(429, rest.getForEntity(CONTEXT + "?fields=name", String.class).getStatusCode().value());
			assertThrows(ApiRequestInProgressException.class, () -> sameCallBlocking.processApiRequest(lKey, "uuid", "2"));
		} finally {
			sameCallBlocking.completeApiRequest(lKey, "uuid", null, "GET " + lKey);
		}
		assertEquals(200, rest.getForEntity(CONTEXT + "?fields=name", String.class).getStatusCode().value());
	}
}
