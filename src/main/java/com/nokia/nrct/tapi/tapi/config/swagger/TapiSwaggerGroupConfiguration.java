package com.nokia.nrct.tapi.tapi.config.swagger;

import com.nokia.nrct.tapi.common.annotation.TAPI_Private;

import java.lang.reflect.Method;

import org.springdoc.core.filters.OpenApiMethodFilter;
import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The springdoc group of the T-API: every operation, the @TAPI_Private ones only while the
 * admin flag is on; the default API docs follow the same rule. The flag is read on each docs
 * build (springdoc.cache.disabled=true): Spring MVC keeps the docs controllers it resolved once,
 * so destroying this bean alone (TapiSwaggerConfigController) would not reach them.
 */
@Configuration
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiSwaggerGroupConfiguration {

	@Bean("PrivateGroupedOpenApiBean")
	public GroupedOpenApi privateGroupedOpenApi() {
		return GroupedOpenApi.builder().group("tapi").pathsToMatch("/**")
				.addOpenApiMethodFilter(TapiSwaggerGroupConfiguration::isDocumented).build();
	}

	/** The same rule for the default API docs. */
	@Bean
	public OpenApiMethodFilter tapiPrivateMethodFilter() {
		return TapiSwaggerGroupConfiguration::isDocumented;
	}

	private static boolean isDocumented(Method aInMethod) {
		// The flag is read on each call, not at bean creation, so a change shows in the next docs
		// build.
		return TapiSwaggerConfigController.isAdminFlag() || !aInMethod.isAnnotationPresent(TAPI_Private.class);
	}
}
