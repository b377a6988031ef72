/*
 * Holds the event streams as a list that addStream creates on first use, so a Streams object with
 * no stream serialises without the stream key.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * The event streams of the server.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Streams {

	@JsonProperty("stream")
	private List<Stream> stream;

	public Streams() {
	}

	/**
	 * Keeps streams in the order added.
	 */
	public void addStream(Stream aInStream) {
		if (stream == null)
			stream = new ArrayList<>();
		stream.add(aInStream);
	}

	public List<Stream> getStream() {
		return stream;
	}

	public void setStream(List<Stream> stream) {
		this.stream = stream;
	}
}
