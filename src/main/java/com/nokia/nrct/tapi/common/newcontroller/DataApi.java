/*
 * Declares two read endpoints under the RESTCONF-style "/data/tapi-common:context" path, producing
 * application/yang-data+json. One returns a single service interface point chosen by UUID as a
 * normal response body. The other returns the whole common context through a ResponseBodyEmitter,
 * so the body can be written after the handler method returns. Both accept optional depth and
 * fields strings and leave parsing to the implementation. Each path is mapped both with and
 * without a trailing slash.
 */
package com.nokia.nrct.tapi.common.newcontroller;

import com.nokia.nrct.tapi.model.model.TapiCommonContextServiceInterfacePointWrapper;
import com.nokia.nrct.tapi.model.model.TapiCommonContextWrapper;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * Both operations repeat this tag name, so they appear under a single group in the generated
 * OpenAPI document.
 */
@Tag(name = "tapi-common", description = "T-API common API")
public interface DataApi {

    /**
     * Listing two path values makes the trailing slash optional. The uuid variable captures only
     * the text after "service-interface-point=" in that segment. Depth is taken as a String rather
     * than a number so that a non-numeric value such as "unbounded" can still be passed through.
     */
    @Operation(summary = "returns tapi.commoncontext.ServiceInterfacePoint", operationId = "GetServiceInterfacePointDetails", tags = {
            "tapi-common" }, description = "This API will provide the details of the service interface point whose UUID is being passed in the input. The details will include the admin-state, operational-state, lifecycle-state, the layer protocol to which the service interface point belongs to, along with the specific layer of the service interface point.")
    @ApiResponses(value = {
            @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "200", description = "TapiCommonContextServiceInterfacePointWrapper"),
            @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "500", description = "Internal server error") })
    @RequestMapping(value = { "/data/tapi-common:context/service-interface-point={uuid}/",
            "/data/tapi-common:context/service-interface-point={uuid}" }, produces = {
                    "application/yang-data+json" }, method = RequestMethod.GET)
    public ResponseEntity<TapiCommonContextServiceInterfacePointWrapper> dataContextServiceInterfacePointuuidGetUpdated(
            @Parameter(description = "Id of service-interface-point", required = true) @PathVariable("uuid") String uuid,
            @Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded") @RequestParam(required = false) String depth,
            @Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040") @RequestParam( required = false) String fields);

    /**
     * The 200 response names TapiCommonContextWrapper as its schema because the declared return
     * type is an emitter, which carries no schema of its own. The chunked parameter is hidden from
     * the documentation but still bound from the query string when present. It is a Boolean, so it
     * arrives as null when omitted.
     */
    @Operation(summary = "returns tapi.commoncontext.Context", operationId = "dataContextCommonContextGet", tags = {
            "tapi-common" }, description = "This API will provide the response which has all details - service-interface-point, topology-context, connectivity-context and physical-context   ")
    @ApiResponses(value = {
            @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "200", description = "TapiCommonContext",
                    content = @Content(schema = @Schema(implementation = TapiCommonContextWrapper.class))),
            @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "500", description = "Internal server error") })
    @RequestMapping(value = {"/data/tapi-common:context/", "/data/tapi-common:context"}, produces = { "application/yang-data+json" }, method = RequestMethod.GET)
    public ResponseEntity<ResponseBodyEmitter> dataContextGetUpdated(@Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded") @RequestParam(name = "depth", required = false) String depth,@Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040")@RequestParam(name = "fields", required = false) String fields, @Parameter(hidden = true) @RequestParam(value = "chunked", required=false) Boolean chunked);

}
