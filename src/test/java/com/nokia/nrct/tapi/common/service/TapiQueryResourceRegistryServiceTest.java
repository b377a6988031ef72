/*
 * Exercises the registry in process, with a CompletableFuture thread acting as the second
 * registrant. The latch makes sure the waiter has registered and asked shouldWaitForResult before
 * the owner publishes or unregisters, so the waiter cannot simply arrive late. shouldWaitForResult
 * answers per calling thread: false for the owner on the test thread, true for the waiter. Cached
 * results are looked up by a key built from path, depth and fields, and are also checked against
 * the requested type.
 */
package com.nokia.nrct.tapi.common.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;

/** The registry protocol: one owner computes, a second registrant waits, the result lives while the owner is registered. */
class TapiQueryResourceRegistryServiceTest {

	private final TapiQueryResourceRegistryService registry = new TapiQueryResourceRegistryService();

	@Test
	void waiterGetsTheOwnersResultWhichIsServedUntilTheOwnerUnregisters() throws Exception {
		String lKey = registry.getRegistrationKey("k", TapiObjectDepthEnumType.DEPTH_DEFAULT, "f");
		assertNull(registry.getCachedResultIfPresent(lKey, String.class));
		assertTrue(registry.register(lKey));
		assertFalse(registry.shouldWaitForResult());
		CountDownLatch lRegistered = new CountDownLatch(1);
		CompletableFuture<Object> lWaiter = CompletableFuture.supplyAsync(() -> {
			boolean lOwner = registry.register(lKey);
			boolean lShouldWait = registry.shouldWaitForResult();
			lRegistered.countDown();
			// If the waiter became owner or was not told to wait, it returns "wrong" and the final
			// assertion fails.
			return lOwner || !lShouldWait ? "wrong" : registry.waitForResult(String.class);
		});
		assertTrue(lRegistered.await(5, TimeUnit.SECONDS));
		registry.setResultAndNotifyAll("result");
		assertEquals("result", registry.getCachedResultIfPresent(lKey, String.class));
		// The right key with another requested type gives null.
		assertNull(registry.getCachedResultIfPresent(lKey, Integer.class));
		// other depth or fields: another key
		assertNull(registry.getCachedResultIfPresent(
				registry.getRegistrationKey("k", TapiObjectDepthEnumType.DEPTH_1, "f"), String.class));
		registry.unregister();
		assertEquals("result", lWaiter.get(5, TimeUnit.SECONDS));
		// the owner is gone: the result is no longer served
		assertNull(registry.getCachedResultIfPresent(lKey, String.class));
	}

	@Test
	void unregisterWithoutResultReleasesWaiterWithNull() throws Exception {
		assertTrue(registry.register("k2"));
		CountDownLatch lRegistered = new CountDownLatch(1);
		CompletableFuture<Object> lWaiter = CompletableFuture.supplyAsync(() -> {
			registry.register("k2");
			lRegistered.countDown();
			return registry.waitForResult(String.class);
		});
		assertTrue(lRegistered.await(5, TimeUnit.SECONDS));
		// The owner unregisters without setting a result; the waiter is released with null instead
		// of blocking.
		registry.unregister();
		assertNull(lWaiter.get(5, TimeUnit.SECONDS));
		// the key is free again
		assertTrue(registry.register("k2"));
		registry.unregister();
	}
}
