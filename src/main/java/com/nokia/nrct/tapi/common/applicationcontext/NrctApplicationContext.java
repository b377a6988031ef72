/*
 * Keeps the Spring ApplicationContext in a static field, so code outside the container can reach
 * beans. Spring fills the field when it creates this bean, which it does only when tapiVersion is
 * Tapi213.
 */
package com.nokia.nrct.tapi.common.applicationcontext;

import org.springframework.beans.BeansException;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Static access to the Spring ApplicationContext for code that is not a bean or must reach the
 * bean factory directly.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class NrctApplicationContext implements ApplicationContextAware {

	/**
	 * Null until Spring has created this bean, so a caller that runs earlier gets null.
	 */
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext aInApplicationContext) throws BeansException {
		setContext(aInApplicationContext);
	}

	/**
	 * Synchronized like the getter, so a reader on another thread sees the stored context.
	 */
	private static synchronized void setContext(ApplicationContext aInApplicationContext) {
		applicationContext = aInApplicationContext;
	}

	public static synchronized ApplicationContext getApplicationContext() {
		return applicationContext;
	}
}
