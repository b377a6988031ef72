package com.nokia.nrct.tapi.common.userexceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * This node is not the ACTIVE HA node.
 */
@ResponseStatus(HttpStatus.SERVICE_UNAVAILABLE)
public class HaStateException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * When it escapes a controller the client gets 503 Service Unavailable.
	 */
	public HaStateException(String message) {
		super(message);
	}
}
