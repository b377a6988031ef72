/*
 * Lists SSE connections as pairs of subscription uuid and stream name for the JSON output. The
 * notification manager fills it from its subscription map, one SseConnection per registered
 * subscription, in the map's iteration order.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * All SSE connections of the server.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SseConnectionSnapshot {

	/**
	 * An empty list still writes an empty connection array, since NON_NULL drops only null.
	 */
	@JsonProperty("connection")
	private List<SseConnection> connection;

	public SseConnectionSnapshot() {
	}

	public List<SseConnection> getConnection() {
		return connection;
	}

	public void setConnection(List<SseConnection> connection) {
		this.connection = connection;
	}

	/** One SSE connection. */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class SseConnection {

		/**
		 * Uuid of the subscription this connection serves.
		 */
		@JsonProperty("subscription-uuid")
		private String subscriptionUuid;

		@JsonProperty("stream-name")
		private String streamName;

		public SseConnection() {
		}

		public String getSubscriptionUuid() {
			return subscriptionUuid;
		}

		public void setSubscriptionUuid(String subscriptionUuid) {
			this.subscriptionUuid = subscriptionUuid;
		}

		public String getStreamName() {
			return streamName;
		}

		public void setStreamName(String streamName) {
			this.streamName = streamName;
		}
	}
}
