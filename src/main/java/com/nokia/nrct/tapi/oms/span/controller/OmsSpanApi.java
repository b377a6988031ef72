/*
 * Declares the two OMS span GET endpoints and their OpenAPI descriptions. One endpoint returns the
 * span whose UUID is in the path. The other lists every span and is marked deprecated only in its
 * description text. Both produce application/yang-data+json and document 200 and 500 responses.
 */
package com.nokia.nrct.tapi.oms.span.controller;

import com.nokia.nrct.tapi.model.model.TapiOmsSpan;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Tag(name = "data", description = "the data API")
public interface OmsSpanApi {

    /**
     * The UUID comes from the path segment oms-span={uuid}. The 200 body is a TapiOmsSpan with
     * name, operational state, endpoints as NE:PORT and connection UUIDs.
     */
    @Operation(operationId = "dataOmsSpanUuidGet",description = "Returns an OMS span object whose UUID is provided in the input. Following details will be part of the response.\r\n" +
            "UUID, \r\nOMS span name, \r\nOperational state, \r\nSpan endpoints in the format NE:PORT(upto 4 ports in case of unidirectional amplifiers)\r\n" +
            "List of OMS connection UUIDs\r\n",summary ="",tags = "tapi-oms-span")
    @ApiResponses(value = { @ApiResponse(responseCode="200", description = "TapiOmsSpan" ),
            @ApiResponse(responseCode="500", description = "Internal server error" )
    })
    @RequestMapping(method = RequestMethod.GET,value = "/nokia/oms-span={uuid}/",produces = {"application/yang-data+json"})
    ResponseEntity<TapiOmsSpan> dataOmsSpanUuidGet(@Parameter(description = "UUID of OMS Span", required=true) @PathVariable("uuid") String uuid);

    /**
     * The generic return type lets an implementation choose the body type of the list reply.
     * OmsSpanApiController returns TapiOmsSpanContext.
     */
    @Operation(operationId = "dataOmsSpanDetailGet",description = "Deprecated.</br>This API will list the details of all the OMS Span. \r\nFollowing details will be part of the response.\r\n" +
            "UUID, \r\nOMS span name, \r\nOperational state, \r\nSpan endpoints in the format NE:PORT(upto 4 ports in case of unidirectional amplifiers)\r\n" +
            "List of OMS connection UUIDs\r\n",summary ="",tags = "tapi-oms-span")
    @ApiResponses(value = { @ApiResponse(responseCode="200", description = "TapiOmsSpanDetail" ),
            @ApiResponse(responseCode="500", description = "Internal server error" )
    })
    @RequestMapping(method = RequestMethod.GET,value = "/nokia/oms-span/",produces = {"application/yang-data+json"})
    <T> ResponseEntity<T> dataOmsSpanDetailGet();
}
