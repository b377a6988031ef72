package com.nokia.nrct.tapi.common.userexceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The same API is already being served with other fields or depth.
 */
@ResponseStatus(HttpStatus.TOO_MANY_REQUESTS)
public class ApiRequestInProgressException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * When it escapes a controller the client gets 429 Too Many Requests and may retry later.
	 */
	public ApiRequestInProgressException(String message) {
		super(message);
	}
}
