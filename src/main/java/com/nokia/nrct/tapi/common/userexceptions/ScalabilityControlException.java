package com.nokia.nrct.tapi.common.userexceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The network is too large for the request; the bulk-inventory API must be used.
 */
@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
public class ScalabilityControlException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * When it escapes a controller the client gets 500, not a 4xx status.
	 */
	public ScalabilityControlException(String message) {
		super(message);
	}
}
