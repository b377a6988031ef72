/*
 * Wraps the streams under the module-qualified key ietf-restconf-monitoring:streams; the
 * constructor takes the streams directly, and a null value leaves the key out.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body of the stream list.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class StreamsWrapper {

	@JsonProperty("ietf-restconf-monitoring:streams")
	private Streams streams;

	public StreamsWrapper(Streams streams) {
		this.streams = streams;
	}

	public Streams getStreams() {
		return streams;
	}

	public void setStreams(Streams streams) {
		this.streams = streams;
	}
}
