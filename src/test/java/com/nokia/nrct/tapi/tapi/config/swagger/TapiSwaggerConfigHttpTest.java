/*
 * HTTP test of the admin-tools switch in the Swagger configuration. Turning it on through PUT
 * makes the connection-management SSE operations appear in the OpenAPI docs, and turning it off
 * hides them again. The hidden operations still answer requests.
 */
package com.nokia.nrct.tapi.tapi.config.swagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
class TapiSwaggerConfigHttpTest {

	@Autowired
	private TestRestTemplate rest;

	/**
	 * Sends {"admin": true|false} as JSON and returns the plain-text reply.
	 */
	private String putAdmin(boolean aInAdmin) {
		HttpHeaders lHeaders = new HttpHeaders();
		lHeaders.setContentType(MediaType.APPLICATION_JSON);
		return rest.exchange("/swagger-config/admin-tools", HttpMethod.PUT,
				new HttpEntity<>("{\"admin\": " + aInAdmin + "}", lHeaders), String.class).getBody();
	}

	/**
	 * The stream path must always be listed. The three connection-management paths must appear or
	 * vanish together, and the return value says which.
	 */
	private boolean docsListPrivateOperations(String aInDocsPath) {
		String lDocs = rest.getForObject(aInDocsPath, String.class);
		assertTrue(lDocs.contains("\"/streams/sse/{id}\""));
		boolean lSnapshot = lDocs.contains("\"/streams/sse/connections/snapshot\"");
		assertEquals(lSnapshot, lDocs.contains("\"/streams/sse/connections\""));
		assertEquals(lSnapshot, lDocs.contains("\"/streams/sse/connection/{uuid}\""));
		return lSnapshot;
	}

	@Test
	void adminFlagShowsThePrivateOperationsInTheApiDocs() {
		// The finally block turns the flag off even when an assertion fails, so later tests
		// sharing the application context see the default.
		try {
			assertEquals("admin-tools is on", putAdmin(true));
			// Setting the same value twice gives the same answer.
			assertEquals("admin-tools is on", putAdmin(true));
			assertTrue(docsListPrivateOperations("/v3/api-docs"));
			// Checks both the full docs and the tapi group.
			assertTrue(docsListPrivateOperations("/v3/api-docs/tapi"));
		} finally {
			assertEquals("admin-tools is off", putAdmin(false));
		}
		// Once off, the paths are gone from both documents.
		assertFalse(docsListPrivateOperations("/v3/api-docs"));
		assertFalse(docsListPrivateOperations("/v3/api-docs/tapi"));
		// still callable while hidden
		assertEquals(200, rest.getForEntity("/streams/sse/connections/snapshot", String.class).getStatusCode().value());
	}
}
