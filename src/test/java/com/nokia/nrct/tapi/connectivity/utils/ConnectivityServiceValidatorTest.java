/*
 * Unit-tests ConnectivityServiceValidator on plain objects, with no Spring context. payload wraps
 * a service list in a context and a wrapper. service builds a service whose endpoints carry the
 * given local ids. Together they let each rule of isValidConnectivityContextPayload and
 * validateUuid be tried in isolation.
 */
package com.nokia.nrct.tapi.connectivity.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContext;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService.EndPoint;

class ConnectivityServiceValidatorTest {

	private final ConnectivityServiceValidator validator = new ConnectivityServiceValidator();

	private static TapiConnectivityConnectivityContextWrapper payload(
			List<TapiConnectivityConnectivitycontextConnectivityService> aInServices) {
		TapiConnectivityConnectivityContext lContext = new TapiConnectivityConnectivityContext();
		lContext.setConnectivityService(aInServices);
		TapiConnectivityConnectivityContextWrapper lWrapper = new TapiConnectivityConnectivityContextWrapper();
		lWrapper.setTapiConnectivityconnectivityContext(lContext);
		return lWrapper;
	}

	/**
	 * With no ids the service gets an empty endpoint list, unlike a service created directly, on
	 * which setEndPoint is never called.
	 */
	private static TapiConnectivityConnectivitycontextConnectivityService service(String... aInLocalIds) {
		TapiConnectivityConnectivitycontextConnectivityService lService = new TapiConnectivityConnectivitycontextConnectivityService();
		List<EndPoint> lEndPoints = new ArrayList<>();
		for (String lLocalId : aInLocalIds) {
			EndPoint lEndPoint = new EndPoint();
			lEndPoint.setLocalId(lLocalId);
			lEndPoints.add(lEndPoint);
		}
		lService.setEndPoint(lEndPoints);
		return lService;
	}

	@Test
	void payloadNeedsAServiceWithDistinctEndPointIds() {
		// A null wrapper, a wrapper without a context, and a null or empty service list are each
		// invalid.
		assertFalse(validator.isValidConnectivityContextPayload(null));
		assertFalse(validator.isValidConnectivityContextPayload(new TapiConnectivityConnectivityContextWrapper()));
		assertFalse(validator.isValidConnectivityContextPayload(payload(null)));
		assertFalse(validator.isValidConnectivityContextPayload(payload(new ArrayList<>())));
		// Endpoint local ids must be distinct and not blank: a repeated a, or a single space,
		// fails.
		assertFalse(validator.isValidConnectivityContextPayload(payload(List.of(service("a", "a")))));
		assertFalse(validator.isValidConnectivityContextPayload(payload(List.of(service("a", " ")))));
		assertTrue(validator.isValidConnectivityContextPayload(payload(List.of(service("a", "b")))));
		// A service that was never given endpoints still passes.
		assertTrue(validator.isValidConnectivityContextPayload(
				payload(List.of(new TapiConnectivityConnectivitycontextConnectivityService()))));
	}

	@Test
	void uuidIsKeptGeneratedOrRefused() {
		TapiConnectivityConnectivitycontextConnectivityService lService = service();
		lService.setUuid("conn-x.1");
		// A uuid with dots and dashes is returned unchanged.
		assertEquals("conn-x.1", validator.validateUuid(lService));
		lService.setUuid(null);
		// A null uuid is replaced by a generated one, which is also written back onto the service.
		String lGenerated = validator.validateUuid(lService);
		assertNotNull(lGenerated);
		assertEquals(lGenerated, lService.getUuid());
		lService.setUuid("a/b");
		// A slash in the uuid is refused with RequestValidationException.
		assertThrows(RequestValidationException.class, () -> validator.validateUuid(lService));
	}
}
