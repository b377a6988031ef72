/*
 * Thrown when a RESTCONF notification filter cannot be accepted; the ResponseStatus annotation
 * makes Spring answer it with HTTP 400 Bad Request.
 */
package com.nokia.nrct.tapi.common.userexceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The RESTCONF notification filter is not valid.
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class InvalidRestconfNotificationFilter extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidRestconfNotificationFilter(String message) {
		super(message);
	}
}
