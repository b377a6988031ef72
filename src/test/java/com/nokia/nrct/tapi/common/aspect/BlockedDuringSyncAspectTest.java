/*
 * Checks the write guard that reads the sync status parameter from the store. Each test sets the
 * parameter through the DAO, sends a write and a read over HTTP, and tells the guard's answer
 * apart from the handler's by the refusal text. The parameter is deleted after each test so no
 * other test sees a sync in progress.
 */
package com.nokia.nrct.tapi.common.aspect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.ActiveProfiles;

import com.nokia.nrct.tapi.common.dao.TapiParameterDao;

/** Writes are refused while sync:status is INPROGRESS; reads are served; COMPLETED lets writes pass. */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
class BlockedDuringSyncAspectTest {

	/**
	 * A connectivity service path used only as a DELETE target; the tests look for the refusal,
	 * not for whether the service exists.
	 */
	private static final String CS = "/data/tapi-common:context/tapi-connectivity:connectivity-context/connectivity-service=common-cs-none";
	private static final String REFUSED = "A T-API synchronization is in progress";

	@Autowired
	private TestRestTemplate rest;
	@Autowired
	private TapiParameterDao dao;

	@AfterEach
	void cleanUp() {
		dao.deleteParameter(BlockedDuringSyncAspect.SYNC_STATUS_PARAMETER);
	}

	@Test
	void writesAreRefusedDuringSyncAndReadsServed() {
		dao.updateTapiParameter(BlockedDuringSyncAspect.SYNC_STATUS_PARAMETER, "INPROGRESS");
		// The context type is invalid on purpose: seeing the refusal text instead of the type
		// error shows the guard answered before the service ran.
		ResponseEntity<String> lPost = rest.postForEntity("/bulk-inventory/context-type=nonsense/", null, String.class);
		assertEquals(400, lPost.getStatusCode().value());
		assertTrue(lPost.getBody().contains(REFUSED), lPost.getBody());
		ResponseEntity<String> lDelete = rest.exchange(CS, HttpMethod.DELETE, null, String.class);
		assertEquals(400, lDelete.getStatusCode().value());
		assertTrue(lDelete.getBody().contains(REFUSED), lDelete.getBody());
		// The status read of a valid type still gets 200 while the parameter says INPROGRESS.
		ResponseEntity<String> lGet = rest.getForEntity("/bulk-inventory/context-type=physical-context/status/", String.class);
		assertEquals(200, lGet.getStatusCode().value());
	}

	@Test
	void writesPassTheGuardWhenSyncCompleted() {
		dao.updateTapiParameter(BlockedDuringSyncAspect.SYNC_STATUS_PARAMETER, "COMPLETED");
		// reaches the service, which rejects the unknown context type itself
		ResponseEntity<String> lPost = rest.postForEntity("/bulk-inventory/context-type=nonsense/", null, String.class);
		assertEquals(400, lPost.getStatusCode().value());
		assertTrue(lPost.getBody().contains("Invalid input for context-type"), lPost.getBody());
		ResponseEntity<String> lDelete = rest.exchange(CS, HttpMethod.DELETE, null, String.class);
		// The delete may fail for its own reasons, but its body must not carry the refusal text
		// and it must not be a 500.
		assertTrue(lDelete.getBody() == null || !lDelete.getBody().contains(REFUSED), lDelete.getBody());
		assertNotEquals(500, lDelete.getStatusCode().value());
	}
}
