package com.nokia.nrct.tapi.controller.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

/**
 * The start-up reset: an in-progress bulk inventory status becomes FAILED on an ACTIVE node.
 * The row is stored before the context starts; the explicit HA property gives this test a context
 * of its own, so the ready event fires for it.
 */
@SpringBootTest(properties = "nrct.ha.state=ACTIVE")
@ActiveProfiles("test")
class BulkInventoryUtilStartupTest {

	/**
	 * This key differs from the standby test's key, so each test sees only its own row.
	 */
	static final String KEY = "bulkinventory:common-context:status";

	static {
		// The row must exist before the context starts, because the reset runs on the ready event
		// and the test afterwards only reads.
		ParameterRows.store(KEY, "INPROGRESS");
	}

	@Test
	void inProgressStatusIsFailedAfterStart() {
		assertEquals("FAILED", ParameterRows.read(KEY));
	}

	@AfterAll
	static void cleanUp() {
		// The FAILED row is removed so it does not reach other tests on the same database.
		ParameterRows.store(KEY, null);
	}
}
