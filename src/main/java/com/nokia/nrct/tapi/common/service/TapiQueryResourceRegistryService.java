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
 * published result is served by getCachedResultIfPresent only while its owner stays registered;
 * once the owner unregisters, the next request for the key computes anew.
 * The registration a thread made or joined is remembered per thread, hence the argument-less members.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiQueryResourceRegistryService {

	private static final Logger log = LoggerFactory.getLogger(TapiQueryResourceRegistryService.class);

	/** Longest wait for an owner's result. */
	static final long WAIT_TIMEOUT_MILLIS = 600_000L;

	/**
	 * Shared by the owner and its waiters. result and done are read and written only under this
	 * object's monitor, which is also what waiters wait on.
	 */
	private static final class Registration {
		private final String key;
		/**
		 * The thread that called register, which is the thread that computes.
		 */
		private final Thread owner = Thread.currentThread();
		private Object result;
		private boolean done;

		private Registration(String key) {
			this.key = key;
		}
	}

	private final Map<String, Registration> registrations = new ConcurrentHashMap<>();
	/** The registration this thread owns or joined, so a waiter keeps it after the owner leaves. */
	private final ThreadLocal<Registration> registered = new ThreadLocal<>();

	/** Two requests share a key only when base key, depth and fields cache key all match. */
	public String getRegistrationKey(String aInBaseKey, TapiObjectDepthEnumType aInDepth, String aInFieldsCacheKey) {
		// Example: base "sip", DEPTH_1 and fields "name" give "sip|DEPTH_1|name". A null depth
		// becomes "null".
		return aInBaseKey + "|" + (aInDepth == null ? null : aInDepth.name()) + "|" + aInFieldsCacheKey;
	}

	/**
	 * The result published by the current owner of the key when it is of the given type, else null
	 * (also when no owner holds the key or it has not published yet).
	 */
	public Object getCachedResultIfPresent(String aInKey, Class<?> aInType) {
		Registration lRegistration = registrations.get(aInKey);
		if (lRegistration == null) {
			return null;
		}
		// Locked so the read pairs with the write in setResultAndNotifyAll.
		synchronized (lRegistration) {
			return aInType.isInstance(lRegistration.result) ? lRegistration.result : null;
		}
	}

	/**
	 * Registers the key for this thread. Returns true when this thread is the owner (no other
	 * thread holds the key), false when another thread is already computing it.
	 */
	public boolean register(String aInKey) {
		Registration lNew = new Registration(aInKey);
		// putIfAbsent makes ownership atomic: of two threads racing on one key, exactly one gets
		// null back and owns it. The loser's new Registration is discarded.
		Registration lExisting = registrations.putIfAbsent(aInKey, lNew);
		// A joining thread keeps the owner's registration, so it can still wait on it after the
		// owner removes the key from the map.
		registered.set(lExisting == null ? lNew : lExisting);
		return lExisting == null;
	}

	/** True when another thread owns this thread's key and has not published yet. */
	public boolean shouldWaitForResult() {
		Registration lRegistration = registered.get();
		// The owner never waits on itself.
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
		Registration lRegistration = registered.get();
		// Cleared first so that a later request on this pooled thread does not see a stale
		// registration.
		registered.remove();
		Object lResult = null;
		if (lRegistration != null) {
			// The deadline is absolute, so spurious wakeups do not restart the 600000 ms (10
			// minute) wait.
			long lDeadline = System.currentTimeMillis() + WAIT_TIMEOUT_MILLIS;
			synchronized (lRegistration) {
				try {
					long lRemaining;
					// The loop waits only while time remains; wait(0) would block with no limit.
					while (!lRegistration.done && (lRemaining = lDeadline - System.currentTimeMillis()) > 0) {
						lRegistration.wait(lRemaining);
					}
				} catch (InterruptedException e) {
					// Restores the interrupt flag. The result read below may still be null.
					Thread.currentThread().interrupt();
					log.warn("Interrupted while waiting for the result of key ({}).", lRegistration.key);
				}
				// null when the owner unregistered without publishing.
				lResult = lRegistration.result;
			}
		}
		return aInType.isInstance(lResult) ? lResult : null;
	}

	/** Publishes the result of this thread's key to waiters and to requests made until it unregisters. */
	public void setResultAndNotifyAll(Object aInResult) {
		Registration lRegistration = registered.get();
		if (lRegistration != null) {
			synchronized (lRegistration) {
				lRegistration.result = aInResult;
				// done and notifyAll are under the same lock as the waiters' check, so no waiter
				// misses the signal.
				lRegistration.done = true;
				lRegistration.notifyAll();
			}
		}
	}

	/** Releases this thread's key, waking any waiter still waiting on it. */
	public void unregister() {
		Registration lRegistration = registered.get();
		registered.remove();
		// Only the owner releases the key; a joiner only forgets its registration. Until the owner
		// gets here, the key stays owned and new requests only join it.
		if (lRegistration != null && lRegistration.owner == Thread.currentThread()) {
			// The two-argument remove takes out only this registration, never one that a later
			// owner put under the key.
			registrations.remove(lRegistration.key, lRegistration);
			synchronized (lRegistration) {
				// Marked done even with no result, so waiters stop and get null, or the result
				// published earlier.
				lRegistration.done = true;
				lRegistration.notifyAll();
			}
		}
	}
}
