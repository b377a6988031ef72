/*
 * Integration test of the OMS span REST endpoints, run against rows loaded from equip.sql. It
 * compares exact JSON strings for a span by uuid, for an unknown uuid and for the list of all
 * spans.
 */
package com.nokia.nrct.tapi.oms.span;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.jdbc.Sql;

/**
 * Runs the full application on a random port with the test profile. Before each test, clean.sql
 * and then equip.sql reset the database.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
@Sql({"/clean.sql", "/equip.sql"})
class OmsSpanApiTest {

	@Autowired
	private TestRestTemplate rest;

	// Fails unless the answer is 200 and returns the raw body, so callers compare exact text.
	private String get(String url) {
		ResponseEntity<String> response = rest.getForEntity(url, String.class);
		assertEquals(200, response.getStatusCode().value());
		return response.getBody();
	}

	@Test
	void spanByUuidAndAllSpans() {
		// Compared as a string, so member order and the absence of unset members must match the
		// serializer exactly.
		String span1 = "{\"uuid\":\"equip-span-1\",\"name\":[{\"value-name\":\"OMS-SPAN-NAME\",\"value\":\"NE-1 to NE-2\"}],"
				+ "\"operational-state\":\"ENABLED\",\"span-end-point\":[\"NE-1:1-1-1\",\"NE-2:1-1-2\"],"
				+ "\"oms-connection-uuid\":[\"equip-conn-1\",\"equip-conn-2\"]}";
		// Span 2 has no name member but keeps an empty oms-connection-uuid array and lists four
		// end points.
		String span2 = "{\"uuid\":\"equip-span-2\",\"operational-state\":\"DISABLED\","
				+ "\"span-end-point\":[\"NE-3:1\",\"NE-3:2\",\"NE-4:1\",\"NE-4:2\"],\"oms-connection-uuid\":[]}";
		assertEquals(span1, get("/nokia/oms-span=equip-span-1/"));
		// An unknown uuid still answers 200, with an empty object.
		assertEquals("{}", get("/nokia/oms-span=equip-none/"));
		// The list wraps both spans under oms-span, in the order span1 then span2.
		assertEquals("{\"oms-span\":[" + span1 + "," + span2 + "]}", get("/nokia/oms-span/"));
	}
}
