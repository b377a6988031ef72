/*
 * Keeps every subscription in a concurrent map from uuid to context and works with the SSE stream
 * server at both ends of a connection. Creating a context only registers it; nothing in create
 * enforces the limit, and isMaxSseConnectionsReached lets a caller check first. Closing first
 * completes the emitter through the stream server and then drops the context. The server's own
 * callbacks also call removeSubscriptionContext, so removal must tolerate a uuid that is already
 * gone.
 */
package com.nokia.nrct.tapi.notif.service;

import com.nokia.nrct.tapi.common.userexceptions.InvalidParameterException;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionState;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.SseConnectionSnapshot;
import com.nokia.nrct.tapi.notif.service.restconf.filter.RestconfNotificationFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Registry of the SSE subscriptions, keyed by subscription uuid, counted against the maximum of
 * simultaneous SSE connections (setting nrct.sse.connections.max). Delivers each published
 * notification to every ACTIVE subscription of the stream whose filter matches it.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiNotificationManager {

	private static final Logger logger = LoggerFactory.getLogger(TapiNotificationManager.class);

	/**
	 * Defaults to 10 when the property is absent; the limit counts registered subscriptions, not
	 * open emitters.
	 */
	@Value("${nrct.sse.connections.max:10}")
	private int sseConnectionsMax;

	@Autowired
	private TapiSseStreamServer sseStreamServer;

	/**
	 * Concurrent map, so publishing, snapshots and removals from emitter callbacks can run on
	 * different threads, and iterating it never throws ConcurrentModificationException.
	 */
	private final Map<String, SubscriptionContext> subscriptions = new ConcurrentHashMap<>();

	/**
	 * True once the count reaches the maximum; with the default of 10, nine subscriptions give
	 * false and ten give true.
	 */
	public boolean isMaxSseConnectionsReached() {
		return subscriptions.size() >= sseConnectionsMax;
	}

	public int getSseConnectionsMax() {
		return sseConnectionsMax;
	}

	/**
	 * Gives the subscription a fresh uuid; its state stays null, so it receives no notification
	 * yet.
	 */
	public SubscriptionContext createStreamSvcSubscriptionContext(String aInStreamName, RestconfNotificationFilter aInFilter) {
		SubscriptionContext lContext = new SubscriptionContext(Uuid.generateUuid(), aInStreamName, aInFilter);
		subscriptions.put(lContext.getSubscriptionUuid(), lContext);
		logger.info("Subscription ({}) to stream ({}) created.", lContext.getSubscriptionUuid(), aInStreamName);
		return lContext;
	}

	/** Drops the subscription; called when its SSE connection ends. */
	public void removeSubscriptionContext(String aInSubscriptionUuid) {
		// remove returns null for an unknown or already removed uuid, so a repeated call stays
		// silent.
		if (subscriptions.remove(aInSubscriptionUuid) != null) {
			logger.info("Subscription ({}) removed.", aInSubscriptionUuid);
		}
	}

	/**
	 * Builds a new snapshot from the map's current values; with no subscriptions the list is
	 * empty, not null.
	 */
	public SseConnectionSnapshot getSseConnectionSnapshot() {
		List<SseConnectionSnapshot.SseConnection> lConnections = new ArrayList<>();
		for (SubscriptionContext lContext : subscriptions.values()) {
			SseConnectionSnapshot.SseConnection lConnection = new SseConnectionSnapshot.SseConnection();
			lConnection.setSubscriptionUuid(lContext.getSubscriptionUuid());
			lConnection.setStreamName(lContext.getStreamName());
			lConnections.add(lConnection);
		}
		SseConnectionSnapshot lSnapshot = new SseConnectionSnapshot();
		lSnapshot.setConnection(lConnections);
		return lSnapshot;
	}

	public void deleteAllSseConnections() {
		// Copies the keys first so the loop works on a fixed set of uuids while each close removes
		// entries.
		for (String lUuid : new ArrayList<>(subscriptions.keySet())) {
			closeSubscription(lUuid);
		}
	}

	public void deleteSseConnection(String aInSubscriptionUuid) {
		// A null or unregistered uuid is rejected with InvalidParameterException rather than
		// ignored.
		if (aInSubscriptionUuid == null || !subscriptions.containsKey(aInSubscriptionUuid)) {
			String lErrorMsg = "Invalid SSE connection uuid (" + aInSubscriptionUuid + ").";
			logger.info(lErrorMsg);
			throw new InvalidParameterException(lErrorMsg);
		}
		closeSubscription(aInSubscriptionUuid);
	}

	private void closeSubscription(String aInSubscriptionUuid) {
		// Completes the emitter before dropping the context; its completion callback may remove
		// the context too, and the later removal then finds nothing.
		sseStreamServer.closeSseConnection(aInSubscriptionUuid);
		removeSubscriptionContext(aInSubscriptionUuid);
	}

	/**
	 * Sends the notification to every ACTIVE subscription of the stream whose filter matches it.
	 * Never throws: a failing subscription is logged and skipped.
	 */
	public void publishNotification(String aInStreamName, TapiNotificationNotification aInNotification) {
		for (SubscriptionContext lContext : subscriptions.values()) {
			try {
				// Checks the state first, so a context with null state is skipped before its
				// stream name or filter is read.
				if (lContext.getSubscriptionState() == TapiNotificationSubscriptionState.ACTIVE
						&& lContext.getStreamName().equals(aInStreamName)
						&& lContext.getFilter().matches(aInNotification)) {
					sseStreamServer.sendNotification(lContext.getSubscriptionUuid(), aInNotification);
				}
			} catch (Exception e) {
				// Any exception, from the filter or the send, only skips this subscription; the
				// loop goes on to the rest.
				logger.info("Notification ({}) not sent to subscription ({}): {}", aInNotification.getUuid(),
						lContext.getSubscriptionUuid(), e.toString());
			}
		}
	}
}
