package com.nokia.nrct.tapi.common.userexceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The maximum number of simultaneous SSE connections is reached.
 */
@ResponseStatus(HttpStatus.TOO_MANY_REQUESTS)
public class MaxSseConnectionsException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * When it escapes a controller the client gets 429 Too Many Requests.
	 */
	public MaxSseConnectionsException(String message) {
		super(message);
	}
}
