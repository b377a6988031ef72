package com.nokia.nrct.tapi.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The system-preference cache: preference name -> value. Readers keep a reference to this map, so
 * it is never replaced, only updated in place. It is empty until something puts preferences in it;
 * readers then fall back to their defaults.
 */
public class DefaultProp {

	/**
	 * A ConcurrentHashMap holds no null keys or values, so get(null) throws and a preference
	 * cannot be stored as null.
	 */
	public static final Map<String, String> map = new ConcurrentHashMap<>();

	private DefaultProp() {
	}
}
