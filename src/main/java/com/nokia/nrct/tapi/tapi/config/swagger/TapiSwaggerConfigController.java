package com.nokia.nrct.tapi.tapi.config.swagger;

import com.nokia.nrct.tapi.common.applicationcontext.NrctApplicationContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.support.DefaultSingletonBeanRegistry;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * This is Controller class for admin api impementation
 *
 */
@RestController("tapi-swagger-config")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiSwaggerConfigController implements TapiSwaggerConfigApi {
	private static final Logger logger = LoggerFactory.getLogger(TapiSwaggerConfigController.class);

	/*
	 * To decide the inclusion of "admin-tools" mean inclusion of temporary
	 * testing-supporting APIs for Swagger.
	 */
	private static boolean adminFlag = false;

	/**
	 * Static and class-synchronized, so all instances share one flag and readers see the latest
	 * write.
	 */
	public static synchronized boolean isAdminFlag() {
		return adminFlag;
	}

	private static synchronized void setAdminToolFlag(boolean adminFlag) {
		TapiSwaggerConfigController.adminFlag = adminFlag;
	}

	/*
	 * Enabling/disabling REST API Swagger group, PrivateGroupedOpenApiBean.
	 * RequestMapping of REST API paths for tapi-swagger-config.
	 */
	@Override
	public String setSwaggerConfigAdminFlag(@RequestBody SwaggerAdminInfo aInAdminInfo) {
		// Holds the class lock across the read, compare and write, so two concurrent requests
		// cannot both see the old value and each destroy the bean.
		synchronized (TapiSwaggerConfigController.class) {
			boolean adminFlagOriginal = isAdminFlag();
			if (adminFlagOriginal != aInAdminInfo.isAdmin()) {
				// Turn on/off. Virtually.
				setAdminToolFlag(aInAdminInfo.isAdmin());
				// Reset the exposure.
				ApplicationContext appContext = NrctApplicationContext.getApplicationContext();
				DefaultSingletonBeanRegistry registry = (DefaultSingletonBeanRegistry) appContext
						.getAutowireCapableBeanFactory();
				// Destroying the singleton forces it to be rebuilt on next lookup, so the grouping
				// reflects the new flag; unchanged input skips this.
				registry.destroySingleton("PrivateGroupedOpenApiBean");
				logger.info("Bean (PrivateGroupedOpenApiBean) is destroyed. The admin flag is now turned '{}'.",
						isAdminFlag() ? "on" : "off");
			}
		}
		// Read again outside the lock, so a concurrent toggle may already be reported here.
		return String.format("admin-tools is %s", isAdminFlag() ? "on" : "off");

	}

}
