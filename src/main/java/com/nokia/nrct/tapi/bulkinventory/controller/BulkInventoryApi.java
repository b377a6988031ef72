/*
 * Declares the Spring MVC contract for file-based bulk inventory: one endpoint starts generating a
 * data file for a context type, one reports its status, one deletes the file and one downloads it.
 * All four are keyed by the context-type path variable. Generation, deletion and download share
 * the same path and are told apart only by HTTP method (POST, DELETE, GET). The status endpoint
 * adds a trailing "status/" segment. The Swagger annotations only feed the generated OpenAPI
 * document; request routing comes from the RequestMapping annotations.
 */
package com.nokia.nrct.tapi.bulkinventory.controller;

import com.nokia.nrct.tapi.model.model.proprietary.BulkInvStatus;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletResponse;

import java.io.FileNotFoundException;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Every operation below repeats this tag name in its own tags list, so all four appear together
 * under one group in the generated OpenAPI document.
 */
@Tag(name = "nokia-bulk-inventory", description = "File Based Bulk Inventory API")
public interface BulkInventoryApi {

    /**
     * The path segment is the literal text "context-type=" followed by the variable, so
     * contextType receives only what follows the equals sign. The optional fields string is passed
     * to the implementation unparsed. The method returns void, so the caller gets no body from
     * this handler.
     */
    @Operation(summary = "creates BulkInventoryFile", operationId = "createWSRCBulkInventoryFile", tags = { "nokia-bulk-inventory" }, description = "This API will generate a bulk data file containing the required context data.If there is any existing bulk inventory data file for the same input context-type, this request will overwrite the old file.This is an asynchronous request. The status of bulk inventory data file generation can be checked with GET API /bulk-inventory/context-type={context-type}/status/.")
    @ApiResponses(value = { @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "200", description = "Ok"), @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "201", description = "Object created"), @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "400", description = "Request invalid"), @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "500", description = "Internal server error"), @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "403", description = "Forbidden") })
    @RequestMapping(value = { "/bulk-inventory/context-type={context-type}/" }, produces = { "application/json" }, method = RequestMethod.POST)
    public void createWsrcBulkInventoryFile(@Parameter(description = "Valid context types : 'context', 'physical-context', 'common-context','topology-context','connectivity-context'",
    	      required = true) @PathVariable("context-type") String contextType,
    	      @Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040",
    	      required = false) @RequestParam( required = false) String fields);

    /**
     * The extra "status/" segment keeps this GET apart from the download GET, which is mapped on
     * the bare context-type path. It is the only endpoint here that returns a typed body.
     */
    @Operation(summary = "returns BulkInventoryFileStatus", operationId = "getWSRCBulkInventoryFileStatus", tags = {
            "nokia-bulk-inventory" }, description = "This API gets the details of current active bulk data request.")
    @ApiResponses(value = {
            @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "200", description = "BulkDataStatus"),
            @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "200", description = "Ok"),
            @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "500", description = "Internal error"),
            @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "403", description = "Forbidden") })
    @RequestMapping(value = { "/bulk-inventory/context-type={context-type}/status/" }, produces = {
            "application/json" }, method = RequestMethod.GET)
    public ResponseEntity<BulkInvStatus> getWSRCBulkInventoryStatus(@Parameter(description = "Valid context types : 'context', 'physical-context', 'common-context','topology-context','connectivity-context'", 
  	      required = true) @PathVariable("context-type") String contextType);

    /**
     * This shares its exact path with the create and download endpoints; Spring selects it only
     * for DELETE requests. The declared FileNotFoundException lets an implementation pass that
     * checked exception straight out of the handler.
     */
    @Operation(summary = "removes BulkInventoryFile", operationId = "deleteWSRCBulkInventoryFile", tags = {
            "nokia-bulk-inventory" }, description = "This API will delete an already generated bulk inventory data file.")
    @ApiResponses(value = { @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "200", description = "Ok"), @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "201", description = "Object created"), @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "400", description = "Request invalid"), @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "500", description = "Internal server error"), @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "403", description = "Forbidden") })
    @RequestMapping(value = { "/bulk-inventory/context-type={context-type}/" }, method = RequestMethod.DELETE)
    public void deleteWsrcBulkInventoryFile(@Parameter(description = "Valid context types : 'context', 'physical-context', 'common-context','topology-context','connectivity-context'", 
      	      required = true) @PathVariable("context-type") String contextType) throws FileNotFoundException;
    
    /**
     * The HttpServletResponse parameter has no binding annotation, so Spring supplies the current
     * servlet response. The file is written into it directly, which is why the method returns void
     * rather than a ResponseEntity.
     */
    @Operation(summary = "returns BulkInventoryFile", operationId = "downloadWSRCBulkInventoryFile", tags = { "nokia-bulk-inventory" }, description = "This API can be used to download the generated bulk inventory data file.")
    @ApiResponses(value = { @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "200", description = "Ok"), @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "500", description = "Internal error"), @io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "403", description = "Forbidden") })
    @RequestMapping(value = { "/bulk-inventory/context-type={context-type}/" }, method = RequestMethod.GET)
    public void downloadWsrcBulkInventoryFile(@Parameter(description = "Valid context types : 'context', 'physical-context', 'common-context','topology-context','connectivity-context'", 
  	      required = true) @PathVariable("context-type") String contextType,HttpServletResponse response) throws FileNotFoundException;
}
