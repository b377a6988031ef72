package com.nokia.nrct.tapi.notif.service;

import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * Holds one SseEmitter per subscription uuid and writes the notifications routed to it. When an
 * emitter completes, times out or fails, it is dropped together with its subscription.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiSseStreamServer {

	private static final Logger logger = LoggerFactory.getLogger(TapiSseStreamServer.class);

	/** No time-out: a subscription lasts until the client leaves or it is deleted. */
	private static final long SSE_EMITTER_TIMEOUT = 0L;

	// lazy, as the manager refers to this server as well
	@Autowired
	@Lazy
	private TapiNotificationManager notificationManager;

	private final Map<String, SseEmitter> emitters = new ConcurrentHashMap<>();

	public SseEmitter handleSseConnectionWithId(String aInSubscriptionUuid) {
		SseEmitter lEmitter = new SseEmitter(SSE_EMITTER_TIMEOUT);
		// All three callbacks pass this emitter to release. Only this emitter is removed from the
		// map, never a newer one stored under the same uuid.
		lEmitter.onCompletion(() -> release(aInSubscriptionUuid, lEmitter));
		lEmitter.onTimeout(() -> {
			lEmitter.complete();
			release(aInSubscriptionUuid, lEmitter);
		});
		lEmitter.onError(e -> release(aInSubscriptionUuid, lEmitter));
		// Registered before the first send, so the failure callbacks of that send find the entry
		// to remove.
		emitters.put(aInSubscriptionUuid, lEmitter);
		try {
			// a first comment line commits the response, so the client gets the headers (and
			// learns its subscription uuid) before the first notification
			lEmitter.send(SseEmitter.event().comment("subscription " + aInSubscriptionUuid));
		} catch (IOException e) {
			// A failed first send is only logged. The emitter is still returned and stays
			// registered until a callback or a close releases it.
			logger.info("SSE connection ({}) failed: {}", aInSubscriptionUuid, e.toString());
		}
		logger.info("SSE connection ({}) opened.", aInSubscriptionUuid);
		return lEmitter;
	}

	/**
	 * Writes the notification to the subscription's emitter, if it has one; a failed write closes
	 * the connection.
	 */
	public void sendNotification(String aInSubscriptionUuid, TapiNotificationNotification aInNotification) {
		SseEmitter lEmitter = emitters.get(aInSubscriptionUuid);
		if (lEmitter == null) {
			return;
		}
		try {
			// Each event carries the notification uuid as its id and the notification as JSON
			// data.
			lEmitter.send(SseEmitter.event().id(String.valueOf(aInNotification.getUuid()))
					.data(aInNotification, MediaType.APPLICATION_JSON));
		} catch (IOException | IllegalStateException e) {
			logger.info("SSE connection ({}) failed: {}", aInSubscriptionUuid, e.toString());
			lEmitter.completeWithError(e);
			// Drops both the emitter and the subscription, so later notifications skip this uuid.
			release(aInSubscriptionUuid, lEmitter);
		}
	}

	/** Completes the subscription's emitter, if it has one. */
	public void closeSseConnection(String aInSubscriptionUuid) {
		// Removed before complete. The completion callback then finds no entry for this emitter,
		// but it still drops the subscription.
		SseEmitter lEmitter = emitters.remove(aInSubscriptionUuid);
		if (lEmitter != null) {
			lEmitter.complete();
			logger.info("SSE connection ({}) closed.", aInSubscriptionUuid);
		}
	}

	private void release(String aInSubscriptionUuid, SseEmitter aInEmitter) {
		// The two-argument remove deletes only if the map still holds this emitter. The
		// subscription is dropped either way.
		emitters.remove(aInSubscriptionUuid, aInEmitter);
		notificationManager.removeSubscriptionContext(aInSubscriptionUuid);
	}
}
