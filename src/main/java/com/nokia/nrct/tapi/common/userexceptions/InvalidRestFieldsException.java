/*
 * Thrown when the fields query parameter cannot be accepted; the ResponseStatus annotation makes
 * Spring answer it with HTTP 400 Bad Request.
 */
package com.nokia.nrct.tapi.common.userexceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The fields query parameter is not valid.
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class InvalidRestFieldsException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidRestFieldsException(String message) {
		super(message);
	}
}
