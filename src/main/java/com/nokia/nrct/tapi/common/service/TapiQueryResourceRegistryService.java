package com.nokia.nrct.tapi.common.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;

/**
 * Lets identical expensive queries share one computation. The first thread to register a key owns
 * it and computes; a later thread registering the same key may wait for the owner's result. A
 * published result is also kept for RESULT_TTL_MILLIS and served by getCachedResultIfPresent.
 * The key a thread registered is remembered per thread, hence the argument-less members.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiQueryResourceRegistryService {

	private static final Logger log = LoggerFactory.getLogger(TapiQueryResourceRegistryService.class);

	/** How long a published result is served from the cache. */
	static final long RESULT_TTL_MILLIS = 60_000L;
	/** Longest wait for an owner's result. */
	static final long WAIT_TIMEOUT_MILLIS = 600_000L;

	private static final class Registration {
		private final Thread owner = Thread.currentThread();
		private Object result;
		private boolean done;
	}

	private static final class CachedResult {
		private final Object result;
		private final long expiresAt;

		private CachedResult(Object result, long expiresAt) {
			this.result = result;
			this.expiresAt = expiresAt;
		}
	}

	private final Map<String, Registration> registrations = new ConcurrentHashMap<>();
	private final Map<String, CachedResult> results = new ConcurrentHashMap<>();
	private final ThreadLocal<String> registeredKey = new ThreadLocal<>();

	/** Two requests share a key only when base key, depth and fields cache key all match. */
	public String getRegistrationKey(String aInBaseKey, TapiObjectDepthEnumType aInDepth, String aInFieldsCacheKey) {
		return aInBaseKey + "|" + (aInDepth == null ? null : aInDepth.name()) + "|" + aInFieldsCacheKey;
	}

	/** The unexpired published result for the key when it is of the given type, else null. */
	public Object getCachedResultIfPresent(String aInKey, Class<?> aInType) {
		CachedResult lCached = results.get(aInKey);
		if (lCached == null) {
			return null;
		}
		if (lCached.expiresAt < System.currentTimeMillis()) {
			results.remove(aInKey, lCached);
			return null;
		}
		return aInType.isInstance(lCached.result) ? lCached.result : null;
	}

	/**
	 * Registers the key for this thread. Returns true when this thread is the owner (no other
	 * thread holds the key), false when another thread is already computing it.
	 */
	public boolean register(String aInKey) {
		registeredKey.set(aInKey);
		Registration lNew = new Registration();
		Registration lExisting = registrations.putIfAbsent(aInKey, lNew);
		return lExisting == null;
	}

	/** True when another thread owns this thread's key and has not published yet. */
	public boolean shouldWaitForResult() {
		String lKey = registeredKey.get();
		Registration lRegistration = lKey == null ? null : registrations.get(lKey);
		if (lRegistration == null || lRegistration.owner == Thread.currentThread()) {
			return false;
		}
		synchronized (lRegistration) {
			return !lRegistration.done;
		}
	}

	/**
	 * Waits until the owner of this thread's key publishes or unregisters, and returns the result
	 * when it is of the given type, else null (also on timeout or interruption).
	 */
	public Object waitForResult(Class<?> aInType) {
		String lKey = registeredKey.get();
		registeredKey.remove();
		Registration lRegistration = lKey == null ? null : registrations.get(lKey);
		Object lResult = null;
		if (lRegistration != null) {
			long lDeadline = System.currentTimeMillis() + WAIT_TIMEOUT_MILLIS;
			synchronized (lRegistration) {
				try {
					long lRemaining;
					while (!lRegistration.done && (lRemaining = lDeadline - System.currentTimeMillis()) > 0) {
						lRegistration.wait(lRemaining);
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					log.warn("Interrupted while waiting for the result of key ({}).", lKey);
				}
				lResult = lRegistration.result;
			}
		} else if (lKey != null) {
			lResult = getCachedResultIfPresent(lKey, aInType);
		}
		return aInType.isInstance(lResult) ? lResult : null;
	}

	/** Publishes the result of this thread's key to waiters and to the cache. */
	public void setResultAndNotifyAll(Object aInResult) {
		String lKey = registeredKey.get();
		if (lKey == null) {
			return;
		}
		results.put(lKey, new CachedResult(aInResult, System.currentTimeMillis() + RESULT_TTL_MILLIS));
		Registration lRegistration = registrations.get(lKey);
		if (lRegistration != null) {
			synchronized (lRegistration) {
				lRegistration.result = aInResult;
				lRegistration.done = true;
				lRegistration.notifyAll();
			}
		}
	}

	/** Releases this thread's key, waking any waiter still waiting on it. */
	public void unregister() {
		String lKey = registeredKey.get();
		registeredKey.remove();
		if (lKey == null) {
			return;
		}
		Registration lRegistration = registrations.get(lKey);
		if (lRegistration != null && lRegistration.owner == Thread.currentThread()) {
			registrations.remove(lKey, lRegistration);
			synchronized (lRegistration) {
				lRegistration.done = true;
				lRegistration.notifyAll();
			}
		}
	}
}
