package com.nokia.nrct.tapi.common.utils;

import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Runs work in a transaction of its own thread, for callers on pool threads.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TransactionHelper {

	@Autowired
	private PlatformTransactionManager transactionManager;

	/** Runs the work in a transaction and returns its result; a failure rolls it back. */
	public <T> T processInTransaction(Supplier<T> aInWork) {
		// A new template each call. Execute returns the supplier's result, and a runtime exception
		// from it rolls back and is rethrown. With the default propagation, a transaction already
		// open on the calling thread is joined, not replaced.
		return new TransactionTemplate(transactionManager).execute(status -> aInWork.get());
	}
}
