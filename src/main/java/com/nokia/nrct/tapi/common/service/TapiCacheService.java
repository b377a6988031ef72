package com.nokia.nrct.tapi.common.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * In-memory cache of objects keyed by key and type.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiCacheService {

	private final Map<String, Object> cache = new ConcurrentHashMap<>();

	/**
	 * The type is part of the key, so one key can hold one value per class.
	 */
	private static String cacheKey(String key, Class<?> type) {
		return type.getName() + "#" + key;
	}

	/** Stores the value under the key and the value's own type. */
	public void put(String key, Object value) {
		// Stored under the runtime class: a subclass value is found only when asked for with that
		// exact subclass. A null value throws here.
		cache.put(cacheKey(key, value.getClass()), value);
	}

	/** The value stored under the key and type, or null. */
	public <T> T getIfPresent(String key, Class<T> type) {
		return type.cast(cache.get(cacheKey(key, type)));
	}

	public void remove(String key, Class<?> type) {
		cache.remove(cacheKey(key, type));
	}
}
