/*
 * Checks that with nrct.ha.state=STANDBY, a bulk inventory status stored as INPROGRESS still reads
 * INPROGRESS once the context is up; cleanUp deletes the row so later tests see none.
 */
package com.nokia.nrct.tapi.controller.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

/** A STANDBY node leaves the stored bulk inventory state as it is at start-up. */
@SpringBootTest(properties = "nrct.ha.state=STANDBY")
@ActiveProfiles("test")
class BulkInventoryUtilStandbyTest {

	static final String KEY = "bulkinventory:topology-context:status";

	static {
		// Written through plain JDBC, outside Spring.
		ParameterRows.store(KEY, "INPROGRESS");
	}

	@Test
	void inProgressStatusIsKeptOnStandby() {
		assertEquals("INPROGRESS", ParameterRows.read(KEY));
	}

	@AfterAll
	static void cleanUp() {
		ParameterRows.store(KEY, null);
	}
}
