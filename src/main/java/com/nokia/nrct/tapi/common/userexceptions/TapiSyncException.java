package com.nokia.nrct.tapi.common.userexceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The request cannot be served in the current sync or bulk inventory state.
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class TapiSyncException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The client gets 400 Bad Request, also when BlockedDuringSyncAspect refuses a call.
	 */
	public TapiSyncException(String message) {
		super(message);
	}
}
