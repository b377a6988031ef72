/*
 * Runs the parameter DAO against the test database. The three-argument update acts as
 * compare-and-set: it returns the number of rows changed and changes only a row whose stored value
 * equals the expected old value. The two-argument update overwrites. Reads, deletes and batch
 * lookups of absent keys give null, 0 or fewer rows instead of an error. KEY is deleted after each
 * test.
 */
package com.nokia.nrct.tapi.common.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.test.context.ActiveProfiles;

import com.nokia.nrct.tapi.common.dao.TapiParameterDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiParameter;

@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
class TapiParameterDaoImplTest {

	private static final String KEY = "common:test:status";
	private static final String MISSING = "common:test:missing";

	@Autowired
	private TapiParameterDao dao;

	@AfterEach
	void cleanUp() {
		dao.deleteParameter(KEY);
	}

	@Test
	void conditionalUpdateChangesOnlyTheExpectedOldValue() {
		// Sets a known starting value so that the compare-and-set below finds a matching old value
		// and returns 1.
		dao.updateTapiParameter(KEY, "INPROGRESS");
		assertEquals(1, dao.updateTapiParameter(KEY, "INPROGRESS", "FAILED"));
		assertEquals("FAILED", dao.getParameterValue(KEY));
		// the old value no longer matches: nothing changes
		assertEquals(0, dao.updateTapiParameter(KEY, "INPROGRESS", "COMPLETED"));
		assertEquals("FAILED", dao.getParameterValue(KEY));
		// the plain update overwrites whatever is stored
		dao.updateTapiParameter(KEY, "COMPLETED");
		assertEquals("COMPLETED", dao.getParameterValue(KEY));
	}

	@Test
	void missingKeysAreNeitherCreatedNorErrors() {
		dao.deleteParameter(MISSING);
		// A compare-and-set on an absent key returns 0, and the null read after it shows no row
		// was inserted.
		assertEquals(0, dao.updateTapiParameter(MISSING, "INPROGRESS", "FAILED"));
		assertNull(dao.getParameterValue(MISSING));
		assertEquals(0, dao.deleteParameter(MISSING));
		dao.updateTapiParameter(KEY, "40");
		// The batch lookup returns rows only for names that exist, so two names yield one entry.
		List<TapiParameter> lFound = dao.getTapiParameters(new String[] { KEY, MISSING });
		assertEquals(1, lFound.size());
		assertEquals(KEY, lFound.get(0).getParameterName());
		assertEquals("40", lFound.get(0).getParameterValue());
	}
}
