package com.nokia.nrct.tapi.tapi.config.swagger;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Interface class for tapi-swagger-config
 */
@Tag(name = "tapi-swagger-config", description = "T-API Swagger configuration API")
public interface TapiSwaggerConfigApi {

	/**
	 * Operation ID: SwaggerConfigAdminFlagPut
	 * 
	 * @param aInAdminInfo
	 * @return "admin-tools is on" or "admin-tools is off"
	 */
	@Operation(summary = "turns the admin-tools on or off", operationId = "SwaggerConfigAdminFlagPut", description = "This API shows (admin: true) or hides (admin: false) the admin-tools operations in the API docs. The operations stay callable either way.", tags = { "tapi-swagger-config" })

	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "The admin-tools state"),
			@ApiResponse(responseCode = "400", description = "Bad Request") })

	@PutMapping(value = "/swagger-config/admin-tools", consumes = "application/json", produces = "text/plain")
	String setSwaggerConfigAdminFlag(@RequestBody SwaggerAdminInfo aInAdminInfo);
}
