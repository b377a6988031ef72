/*
 * Declares the Spring MVC and OpenAPI contract for four read-only TAPI equipment endpoints: access
 * port, equipment, device and the whole physical context. Each is a GET under the tapi-common
 * context path producing application/yang-data+json, and each takes optional depth and fields
 * query parameters as raw strings. Implementing controllers inherit the mappings and supply the
 * bodies. Every path is mapped twice, with and without a trailing slash.
 */
package com.nokia.nrct.tapi.equipment.newcontroller;

import com.nokia.nrct.tapi.model.model.TapiEquipmentAccessPortWrapper;
import com.nokia.nrct.tapi.model.model.TapiEquipmentDeviceWrapper;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipmentWrapper;
import com.nokia.nrct.tapi.model.model.TapiEquipmentPhysicalContextWrapper;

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
 * The tag groups all four operations under one heading in the generated API documentation.
 */
@Tag(name = "tapi-equipment", description = "T-API equipment API")
public interface DataApi {

	/**
	 * The access-port lookup needs both the device UUID and the access-port UUID from the path;
	 * depth and fields are optional and unvalidated at this level.
	 */
	@Operation(summary = "returns tapi.equipment.AccessPort", operationId = "dataContextPhysicalContextDeviceuuidAccessPortaccessPortUuidGet", description = "This API will provide the details of the access-port for the given UUID.", tags = {
			"tapi-equipment" })
	@ApiResponses({
					// Only 200 and 400 are documented; the 200 body schema is taken from the
					// ResponseEntity's generic type.
					@ApiResponse(responseCode = "200", description = "tapi.equipment.AccessPort"),
					@ApiResponse(responseCode = "400", description = "Internal error") })
	@RequestMapping(value = { "/data/tapi-common:context/tapi-equipment:physical-context/device={uuid}/access-port={access-port-uuid}/",
			"/data/tapi-common:context/tapi-equipment:physical-context/device={uuid}/access-port={access-port-uuid}" }, produces = {
					"application/yang-data+json" }, method = RequestMethod.GET)
	ResponseEntity<TapiEquipmentAccessPortWrapper> dataContextPhysicalContextDeviceuuidAccessPortaccessPortUuidGetUpdated(
			@Parameter(description = "Id of device", required = true) @PathVariable("uuid") String uuid,
			@Parameter(description = "Id of access-port", required = true) @PathVariable("access-port-uuid") String accessPortUuid,
			@Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded", required = false) @RequestParam(required = false) String depth,
			@Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040", required = false) @RequestParam(required = false) String fields);

	/**
	 * The equipment lookup is scoped under a device, so both path UUIDs are required.
	 */
	@Operation(summary = "returns tapi.equipment.Equipment", operationId = "dataContextPhysicalContextDeviceuuidEquipmentequipmentUuidGet", description = "This API will provide the details of the equipment for the given UUID.", tags = {
			"tapi-equipment" })
	@ApiResponses({
					// As with access port, the success schema comes from the wrapper type in the
					// return signature.
					@ApiResponse(responseCode = "200", description = "tapi.equipment.Equipment"),
					@ApiResponse(responseCode = "400", description = "Internal error") })
	@RequestMapping(value = { "/data/tapi-common:context/tapi-equipment:physical-context/device={uuid}/equipment={equipment-uuid}/",
			"/data/tapi-common:context/tapi-equipment:physical-context/device={uuid}/equipment={equipment-uuid}" }, produces = {
					"application/yang-data+json" }, method = RequestMethod.GET)
	ResponseEntity<TapiEquipmentEquipmentWrapper> dataContextPhysicalContextDeviceuuidEquipmentequipmentUuidGetUpdated(
			@Parameter(description = "Id of device", required = true) @PathVariable("uuid") String uuid,
			@Parameter(description = "Id of equipment", required = true) @PathVariable("equipment-uuid") String equipmentUuid,
			@Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded", required = false) @RequestParam(required = false) String depth,
			@Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040", required = false) @RequestParam(required = false) String fields);

	/**
	 * The device lookup takes a single path UUID, and the URL ends at the device segment.
	 */
	@Operation(summary = "returns tapi.equipment.Device", operationId = "dataContextPhysicalContextDeviceuuidGet", description = "This API will provide the details of the device for the given UUID.", tags = {
			"tapi-equipment" })
	@ApiResponses({
					// The 200 description names the device type; no separate content schema is
					// given because the return type already states it.
					@ApiResponse(responseCode = "200", description = "tapi.equipment.Device"),
					@ApiResponse(responseCode = "400", description = "Internal error") })
	@RequestMapping(value = { "/data/tapi-common:context/tapi-equipment:physical-context/device={uuid}/",
			"/data/tapi-common:context/tapi-equipment:physical-context/device={uuid}" }, produces = {
					"application/yang-data+json" }, method = RequestMethod.GET)
	ResponseEntity<TapiEquipmentDeviceWrapper> dataContextPhysicalContextDeviceuuidGetUpdated(
			@Parameter(description = "Id of device", required = true) @PathVariable("uuid") String uuid,
			@Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded", required = false) @RequestParam(required = false) String depth,
			@Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040", required = false) @RequestParam(required = false) String fields);

	/**
	 * Returns the whole physical context, so the body is streamed through a ResponseBodyEmitter
	 * rather than built as a single object. The hidden chunked flag is left out of the published
	 * documentation and may be null when absent.
	 */
	@Operation(summary = "returns tapi.equipment.PhysicalContext", operationId = "dataContextPhysicalContextGet", description = "This API will provide the bulk information of the inventory, all devices, corresponding equipments and access-port details available in inventory. ", tags = {
			"tapi-equipment" })
	@ApiResponses({
					// The content schema is stated explicitly because the declared return type,
					// ResponseBodyEmitter, would not describe the JSON body to documentation
					// tools.
					@ApiResponse(responseCode = "200", description = "tapi.equipment.PhysicalContext", content = @Content(mediaType = "application/yang-data+json", schema = @Schema(implementation = TapiEquipmentPhysicalContextWrapper.class))),
					@ApiResponse(responseCode = "400", description = "Internal error") })
	@RequestMapping(value = { "/data/tapi-common:context/tapi-equipment:physical-context/",
			"/data/tapi-common:context/tapi-equipment:physical-context" }, produces = {
					"application/yang-data+json" }, method = RequestMethod.GET)
	ResponseEntity<ResponseBodyEmitter> dataContextPhysicalContextGetUpdated(
			@Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded", required = false) @RequestParam(required = false) String depth,
			@Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040", required = false) @RequestParam(required = false) String fields,
			@Parameter(hidden = true, required = false) @RequestParam(value = "chunked", required = false) Boolean chunked);
}
