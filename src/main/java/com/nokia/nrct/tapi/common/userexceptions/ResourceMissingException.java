/*
 * Thrown when a resource the server needs is missing; the ResponseStatus annotation makes Spring
 * answer it with HTTP 500 Internal Server Error.
 */
package com.nokia.nrct.tapi.common.userexceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * An internal resource of the server is missing.
 */
@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
public class ResourceMissingException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ResourceMissingException(String message) {
		super(message);
	}
}
