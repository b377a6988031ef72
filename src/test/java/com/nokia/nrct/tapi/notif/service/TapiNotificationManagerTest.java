/*
 * Unit test of TapiNotificationManager with a mocked TapiSseStreamServer and no Spring context. It
 * covers the SSE connection limit, deleting one or all connections, and removing a context,
 * checked through isMaxSseConnectionsReached and the connection snapshot. It also checks which
 * subscriptions publishNotification sends to, judged by stream name, ACTIVE state and filter. Each
 * test builds its subscriptions through the subscribe helper.
 */
package com.nokia.nrct.tapi.notif.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.nokia.nrct.tapi.common.userexceptions.InvalidParameterException;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionState;
import com.nokia.nrct.tapi.notif.service.restconf.filter.RestconfNotificationFilter;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

class TapiNotificationManagerTest {

	/**
	 * The manager is built with new rather than by Spring, so setUp must set its private fields by
	 * reflection before any call.
	 */
	private final TapiNotificationManager manager = new TapiNotificationManager();
	private final TapiSseStreamServer server = mock(TapiSseStreamServer.class);

	@BeforeEach
	void setUp() {
		ReflectionTestUtils.setField(manager, "sseStreamServer", server);
		// A limit of 2 lets the first test reach the limit with only two subscriptions.
		ReflectionTestUtils.setField(manager, "sseConnectionsMax", 2);
	}

	/**
	 * Builds a filter from the given postfix terms and registers it under the stream. The context
	 * is then set ACTIVE because publishing skips contexts left in their initial state, as
	 * lInactive shows below.
	 */
	private SubscriptionContext subscribe(String aInStream, List<String> aInFilter) {
		RestconfNotificationFilter lFilter = new RestconfNotificationFilter();
		lFilter.setFilter(aInFilter);
		SubscriptionContext lContext = manager.createStreamSvcSubscriptionContext(aInStream, lFilter);
		lContext.setSubscriptionState(TapiNotificationSubscriptionState.ACTIVE);
		return lContext;
	}

	@Test
	void connectionLimitDeleteAndCleanUp() {
		String lFirst = subscribe("tapi-notification", null).getSubscriptionUuid();
		// The limit counts as reached once the count equals the maximum: one of two is not
		// reached, two of two is.
		assertFalse(manager.isMaxSseConnectionsReached());
		String lSecond = subscribe("tapi-notification", null).getSubscriptionUuid();
		assertTrue(manager.isMaxSseConnectionsReached());

		// Deleting closes the emitter through the server and frees a slot. A second delete of the
		// same uuid no longer finds it and throws InvalidParameterException.
		manager.deleteSseConnection(lFirst);
		verify(server).closeSseConnection(lFirst);
		assertFalse(manager.isMaxSseConnectionsReached());
		assertThrows(InvalidParameterException.class, () -> manager.deleteSseConnection(lFirst));

		// the SSE server reports the end of an emitter
		manager.removeSubscriptionContext(lSecond);
		// Removing the context drops it from the snapshot, so no connections remain.
		assertTrue(manager.getSseConnectionSnapshot().getConnection().isEmpty());

		subscribe("tapi-notification", null);
		subscribe("tapi-notification", null);
		// Drops every remaining context at once, leaving an empty snapshot.
		manager.deleteAllSseConnections();
		assertEquals(0, manager.getSseConnectionSnapshot().getConnection().size());
	}

	@Test
	void publishesToActiveMatchingSubscriptionsOfTheStream() {
		// Raised to 10 so that all five subscriptions below fit under the limit.
		ReflectionTestUtils.setField(manager, "sseConnectionsMax", 10);
		String lAll = subscribe("tapi-notification", null).getSubscriptionUuid();
		String lFailing = subscribe("tapi-notification", null).getSubscriptionUuid();
		// A single postfix term that the notification with uuid n1 does not match.
		String lFiltered = subscribe("tapi-notification", List.of("uuid=other")).getSubscriptionUuid();
		String lOtherStream = subscribe("other-stream", null).getSubscriptionUuid();
		RestconfNotificationFilter lNoFilter = new RestconfNotificationFilter();
		// Created without subscribe, so it keeps its initial state and is never set ACTIVE.
		String lInactive = manager.createStreamSvcSubscriptionContext("tapi-notification", lNoFilter).getSubscriptionUuid();
		TapiNotificationNotification lNotification = new TapiNotificationNotification();
		lNotification.setUuid("n1");
		// The send to lFailing throws. publishNotification must not pass the exception on, and the
		// verify calls still expect the send to lAll.
		doThrow(new IllegalStateException("gone")).when(server).sendNotification(lFailing, lNotification);

		manager.publishNotification("tapi-notification", lNotification);

		verify(server).sendNotification(lAll, lNotification);
		verify(server).sendNotification(lFailing, lNotification);
		// Excluded by filter, by stream name and by state, in that order.
		for (String lUuid : List.of(lFiltered, lOtherStream, lInactive)) {
			verify(server, never()).sendNotification(eq(lUuid), any());
		}
	}
}
