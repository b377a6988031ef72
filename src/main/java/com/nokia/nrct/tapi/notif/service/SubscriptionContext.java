/*
 * Holds the fixed identity of one subscription, namely its uuid, stream name and filter, together
 * with a state that may change after creation. The state starts as null, so a new context is not
 * ACTIVE, and the manager delivers to it only once something sets the state to ACTIVE.
 */
package com.nokia.nrct.tapi.notif.service;

import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionState;
import com.nokia.nrct.tapi.notif.service.restconf.filter.RestconfNotificationFilter;

/**
 * One SSE subscription to an event stream: its uuid, the stream, the filter and the state.
 * Created and registered by TapiNotificationManager.
 */
public class SubscriptionContext {

	private final String subscriptionUuid;
	private final String streamName;
	private final RestconfNotificationFilter filter;
	/**
	 * Volatile, so a state set on one thread is seen by other threads that read it, without
	 * locking.
	 */
	private volatile TapiNotificationSubscriptionState subscriptionState;

	public SubscriptionContext(String aInSubscriptionUuid, String aInStreamName, RestconfNotificationFilter aInFilter) {
		this.subscriptionUuid = aInSubscriptionUuid;
		this.streamName = aInStreamName;
		this.filter = aInFilter;
	}

	public String getSubscriptionUuid() {
		return subscriptionUuid;
	}

	public String getStreamName() {
		return streamName;
	}

	public RestconfNotificationFilter getFilter() {
		return filter;
	}

	public TapiNotificationSubscriptionState getSubscriptionState() {
		return subscriptionState;
	}

	public void setSubscriptionState(TapiNotificationSubscriptionState aInSubscriptionState) {
		this.subscriptionState = aInSubscriptionState;
	}
}
