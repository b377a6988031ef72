package com.nokia.nrct.tapi.tapi.restconf.protocol;

import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.CapabilitiesWrapper;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.Location;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.SseConnectionSnapshot;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.StreamsWrapper;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.TapiRestconfHostMetaData;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.YangLibraryVersion;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.YangModulesState;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * Interface class for tapi-restconf-protocol
 */
@Tag(name = "tapi-restconf-protocol", description = "T-API RESTCONF Procotocl API")
public interface TapiRestconfProtocolApi {

	/**
	 * Operation ID: HostMetaGet
	 * 
	 * @param headers
	 * @param request
	 * @return TapiRestconfHostMetaData
	 */
	@Operation(summary = "returns RestconfHostMetaData", operationId = "HostMetaGet", description = "This API will generate T-API (RESTCONF) well-known host-meta data. This allows clients to easily discover configuration and service-related information without needing to hard-code or guess server details. It follows a format like XML or JSON to represent this information in a structured way", tags = { "tapi-restconf-protocol" })

	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "RestconfHostMetaData"),
			@ApiResponse(responseCode = "400", description = "Bad Request"),
			@ApiResponse(responseCode = "500", description = "Internal error") })

	@GetMapping(value = "/data/well-known/host-meta", produces = "application/json")
	ResponseEntity<TapiRestconfHostMetaData> hostMetaGet(@RequestHeader HttpHeaders headers, HttpServletRequest request);

	/**
	 * Operation ID: EventStreamsGet
	 * 
	 * @param request
	 * @return StreamsWrapper
	 */
	@Operation(summary = "returns Streams ", operationId = "EventStreamsGet", description = "The T-API Event Streams API provides a comprehensive interface for accessing and listing supported event streams within the T-API framework using the RESTCONF protocol. This API enables users to discover real-time event data related to network operations, facilitating enhanced monitoring and automation.", tags = { "tapi-restconf-protocol" })

	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "The request is successful, and the API returned a list of supported T-API (RESTCONF) event streams objects in JSON format."),
			@ApiResponse(responseCode = "500", description = "The server encountered an internal server error that prevented it from fulfilling the request.") })


	@GetMapping(value = "/data/ietf-restconf-monitoring:restconf-state/streams", produces = "application/yang-data+json")
	ResponseEntity<StreamsWrapper> eventStreamsGet(HttpServletRequest request);



	/**
	 * Operation ID: EventStreamSseConnect
	 * 
	 * @param id
	 * @param filter
	 * @return SseEmitter
	 */
	@Operation(summary = "returns SseEmitter ", operationId = "EventStreamSseConnect", description = "This API will make an SSE connection to the specified T-API event stream.", tags = { "tapi-restconf-protocol" })

	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "SseEmitter"),
			@ApiResponse(responseCode = "400", description = "Bad Request"),
			@ApiResponse(responseCode = "429", description = "Too Many Requests"),
			@ApiResponse(responseCode = "500", description = "Internal error"),
			@ApiResponse(responseCode = "503", description = "Service Unavailable") })

	@GetMapping(value = "/streams/sse/{id}", produces = "text/event-stream")
	SseEmitter eventStreamSseConnect(
			@Parameter(description = "Stream Name", required = true) @PathVariable("id") String id,
			@Parameter(description = "Filter for filtering notification events", required = false) @RequestParam(required = false) String filter);
	        


	/**
	 * Operation ID: EventStreamLocationGet
	 * 
	 * @param name
	 * @param encoding
	 * @param request
	 * @return Location
	 */
	@Operation(summary = "returns Location", operationId = "EventStreamLocationGet", description = "This API will return the location of the specified T-API event stream.", tags = { "tapi-restconf-protocol" })

	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "Location"),
			@ApiResponse(responseCode = "400", description = "Bad Request"),
			@ApiResponse(responseCode = "500", description = "Internal error") })

	@GetMapping(value = "/data/ietf-restconf-monitoring:restconf-state/streams/stream={name}/access={encoding}/location", produces = "application/yang-data+json")
	ResponseEntity<Location> eventStreamLocationGet(
			@Parameter(description = "Stream Name", required = true) @PathVariable("name") String name,
			@Parameter(description = "Encoding Type", required = true) @PathVariable("encoding") String encoding, HttpServletRequest request);

	

	/**
	 * Operation ID: SseConnectionSnapshotGet
	 * 
	 * @return SseConnectionSnapshot
	 */
	@Operation(summary = "returns SseConnectionSnapshot", operationId = "SseConnectionSnapshotGet", description = "This API will return a list of all SSE connections to the server.", tags = { "tapi-restconf-protocol" })

	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "SseConnectionSnapshot"),
			@ApiResponse(responseCode = "500", description = "Internal error") })

	@GetMapping(value = "/streams/sse/connections/snapshot", produces = "application/yang-data+json")
	ResponseEntity<SseConnectionSnapshot> sseConnectionSnapshotGet();
	

	/**
	 * Operation ID: RestconfCapabilitiesGet
	 * 
	 * @return CapabilitiesWrapper
	 */
	@Operation(summary = "returns Capabilities", operationId = "RestconfCapabilitiesGet", description = "The purpose of this API to give user an information about all RESTCONF capabilities supported by the server. API Response is a list of supported query parameters.", tags = { "tapi-restconf-protocol" })

	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "The request is successful, and the API returned a list of supported query parameters."),
			@ApiResponse(responseCode = "500", description = "The server encountered an internal server error that prevented it from fulfilling the request.") })
	
	@GetMapping(value = "/data/ietf-restconf-monitoring:restconf-state/capabilities", produces = "application/yang-data+json")
	ResponseEntity<CapabilitiesWrapper> restconfCapabilitiesGet();



	/**
	 * Operation ID: YangLibraryVersionGet
	 * 
	 * @return YangLibraryVersion
	 */
	@Operation(summary = "returns YangLibraryVersion", operationId = "YangLibraryVersionGet", description = "This API will return the revision date of 'ietf-yang-library' YANG module implemented by this server.", tags = { "tapi-restconf-protocol" })
	
	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "YangLibraryVersion"),
			@ApiResponse(responseCode = "500", description = "Internal error") })

	@GetMapping(value = "/yang-library-version", produces = "application/yang-data+json")
	ResponseEntity<YangLibraryVersion> yangLibraryVersionGet();

	
	/**
	 * Operation ID: YangModulesStateGet
	 * 
	 * @param request
	 * @return YangModulesState
	 */
	@Operation(summary = "returns YangModulesState", operationId = "YangModulesStateGet", description = "This API will return a list of summary of all the YANG modules implemented by the server.", tags = { "tapi-restconf-protocol" })

	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "YangModulesState"),
			@ApiResponse(responseCode = "500", description = "Internal error") })

	@GetMapping(value = "/data/ietf-yang-library:modules-state", produces = "application/yang-data+json")
	ResponseEntity<YangModulesState> yangModulesStateGet(HttpServletRequest request);
		

	/**
	 * Operation ID: YangModuleFileGet
	 * 
	 * @param moduleName
	 * @param moduleRevision
	 * @return String
	 */
	@Operation(summary = "returns YangModuleFile", operationId = "YangModuleFileGet", description = "This API will fetch the specified YANG module file if it is implemented by this server.", tags = { "tapi-restconf-protocol" })

	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "YangModuleFile"),
			@ApiResponse(responseCode = "400", description = "Bad Request"),
			@ApiResponse(responseCode = "500", description = "Internal error") })

	@GetMapping(value = "/yang-modules/{module-name}/{module-revision}", produces = "text/plain")
	String yangModuleFileGet(
			@Parameter(description = "YANG module name", required = true) @PathVariable("module-name") String moduleName,
			@Parameter(description = "YANG module revision", required = true) @PathVariable("module-revision") String moduleRevision);
	
	

	/**
	 * Operation ID: SseConnectionsDelete
	 * 
	 * @return Void
	 */
	@Operation(summary = "", operationId = "SseConnectionsDelete", description = "This API will delete all existing SSE connections.", tags = { "tapi-restconf-protocol" })

	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "SSE connections deleted"),
			@ApiResponse(responseCode = "500", description = "Internal error"),
			@ApiResponse(responseCode = "503", description = "Service Unavailable") })

	@DeleteMapping(value = "/streams/sse/connections", produces = "application/yang-data+json")
	ResponseEntity<Void> sseConnectionsDelete();

		

	/**
	 * Operation ID: SseConnectionUuidDelete
	 * 
	 * @param uuid
	 * @return Void
	 */
	@Operation(summary = "", operationId = "SseConnectionUuidDelete", description = "This API will delete the specified SSE connection.", tags = { "tapi-restconf-protocol" })

	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "Object deleted"),
			@ApiResponse(responseCode = "400", description = "Bad Request"),
			@ApiResponse(responseCode = "500", description = "Internal error"),
			@ApiResponse(responseCode = "503", description = "Service Unavailable") })

	@DeleteMapping(value = "/streams/sse/connection/{uuid}", produces = "application/yang-data+json")
	ResponseEntity<Void> sseConnectionUuidDelete(
			@Parameter(description = "UUID", required = true) @PathVariable("uuid") String uuid);
	
}
