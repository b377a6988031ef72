package com.nokia.nrct.tapi.common.uuid.utils;

import java.util.UUID;

public class Uuid {

	private Uuid() {
	}

	/** A new random (version 4) uuid. */
	public static String generateUuid() {
		// A new random value on each call, as 36 characters in the 8-4-4-4-12 hex form.
		return UUID.randomUUID().toString();
	}
}
