/*
 * Serves GET requests for the whole equipment physical context and for a single device, a device's
 * equipment or a device's access port, and is created only when the tapiVersion property has the
 * expected value. Each handler turns the depth string into a TapiObjectDepthEnumType. Above
 * DEPTH_1 it asks ServiceHandlerImpl for the object, passing the decremented depth and the fields
 * filter. Otherwise it wraps an empty object. The whole-context call also rejects networks above a
 * size limit, registers itself with TapiSameCallBlocking while it runs, and streams its body
 * through a ResponseBodyEmitter.
 */
package com.nokia.nrct.tapi.equipment.newcontroller;

import com.nokia.nrct.tapi.common.annotation.SyncInterceptor;
import com.nokia.nrct.tapi.common.userexceptions.ScalabilityControlException;
import com.nokia.nrct.tapi.common.uuid.utils.TapiContextApiScalabilityControl;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.controller.service.impl.ServiceHandlerImpl;
import com.nokia.nrct.tapi.controller.service.impl.TapiSameCallBlocking;
import com.nokia.nrct.tapi.model.model.TapiEquipmentAccessPort;
import com.nokia.nrct.tapi.model.model.TapiEquipmentAccessPortWrapper;
import com.nokia.nrct.tapi.model.model.TapiEquipmentDevice;
import com.nokia.nrct.tapi.model.model.TapiEquipmentDeviceWrapper;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipmentWrapper;
import com.nokia.nrct.tapi.model.model.TapiEquipmentPhysicalContext;
import com.nokia.nrct.tapi.model.model.TapiEquipmentPhysicalContextWrapper;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

@RestController("tapi-equipment-controller")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class DataApiController implements DataApi {

    @Autowired
    private ServiceHandlerImpl serviceHandlerImpl;

    /**
     * Gives the whole-context call the URI and full URL of the request in progress; those values
     * key the same-call tracking.
     */
    @Autowired
    private HttpServletRequest request;

    @Autowired
    private TapiSameCallBlocking tapiSameCallBlocking;

    /**
     * Reports the current network size, which the whole-context call compares with
     * scalabilityWaterMarkHigh.
     */
    @Autowired
    private TapiContextApiScalabilityControl scalabilityControl;

    private static final int SCALABILITY_CONTROL_WATER_MARK_MAX = 1000000;

    /**
     * Size limit for the whole-context call, set to SCALABILITY_CONTROL_WATER_MARK_MAX. The check
     * uses a strict greater-than, so a size of 1000000 is still served and 1000001 is rejected.
     */
    private int scalabilityWaterMarkHigh = SCALABILITY_CONTROL_WATER_MARK_MAX;

    private static final Logger log = LoggerFactory.getLogger("NRCT_Controller");


    /**
     * Returns one access port of a device in TapiEquipmentAccessPortWrapper, always with status
     * 200, because only the body of the service's response is kept.
     */
    @Override
    @SyncInterceptor
    public ResponseEntity<TapiEquipmentAccessPortWrapper> dataContextPhysicalContextDeviceuuidAccessPortaccessPortUuidGetUpdated(@Parameter(description = "Id of Device",required=true) @PathVariable("uuid") String uuid,@Parameter(description = "Id of Access Port",required=true) @PathVariable("access-port-uuid") String accessPortUuid,String depth,String fields) {
        if(log.isInfoEnabled()) {
            log.info( "Method : GET /data/tapi-common:context/tapi-equipment:physical-context/device={uuid}/access-port={access-port-uuid}/" ,uuid , accessPortUuid);
        }
        TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);
        TapiEquipmentAccessPortWrapper accessPortWrapper = new TapiEquipmentAccessPortWrapper();
        // Only a depth above DEPTH_1 leads to a service lookup. At DEPTH_1 or below no lookup is
        // made and the wrapper holds a new, empty TapiEquipmentAccessPort.
        if(lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
            accessPortWrapper.setAccessPort(serviceHandlerImpl.getDataContextPhysicalContextDeviceuuidAccessPortaccessPortUuid(uuid,accessPortUuid,lDepthEnum.decrement(),fields).getBody());
        }else {
            accessPortWrapper.setAccessPort(new TapiEquipmentAccessPort());
        }
        ResponseEntity<TapiEquipmentAccessPortWrapper> responseEntity= new ResponseEntity<>(accessPortWrapper, HttpStatus.OK);
        if(log.isDebugEnabled()) {
            log.debug( "Response = {}" ,responseEntity);
        }
        if(log.isInfoEnabled()) {
            log.info( "Response Status = {}" ,responseEntity.getStatusCode());
        }
        return   responseEntity;
    }

    /**
     * Same depth handling as the access-port call, applied to one equipment of a device. The reply
     * is always 200 with the service's body.
     */
    @Override
    @SyncInterceptor
    public ResponseEntity<TapiEquipmentEquipmentWrapper> dataContextPhysicalContextDeviceuuidEquipmentequipmentUuidGetUpdated(@Parameter(description = "Id of Device",required=true) @PathVariable("uuid") String uuid,@Parameter(description = "Id of Equipment",required=true) @PathVariable("equipment-uuid") String equipmentUuid,String depth,String fields) {
        if(log.isInfoEnabled()) {
            log.info( "Method : GET /data/tapi-common:context/tapi-equipment:physical-context/device={uuid}/equipment={equipment-uuid}/" ,uuid , equipmentUuid);
        }
        TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);
        TapiEquipmentEquipmentWrapper equipmentWrapper = new TapiEquipmentEquipmentWrapper();
        // Above DEPTH_1 the service receives the decremented depth; otherwise an empty
        // TapiEquipmentEquipment is returned without any lookup.
        if(lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
            equipmentWrapper.setEquipment(serviceHandlerImpl.getDataContextPhysicalContextDeviceuuidEquipmentequipmentUuid(uuid,equipmentUuid,lDepthEnum.decrement(),fields).getBody());
        }else {
            equipmentWrapper.setEquipment(new TapiEquipmentEquipment());
        }
        ResponseEntity<TapiEquipmentEquipmentWrapper> contextEquipment= new ResponseEntity<>(equipmentWrapper, HttpStatus.OK);
        if(log.isDebugEnabled()) {
            log.debug( "Response = {}" ,contextEquipment);
        }
        if(log.isInfoEnabled()) {
            log.info( "Response Status = {}" ,contextEquipment.getStatusCode());
        }
        return   contextEquipment;
    }

    /**
     * Same depth handling for a single device. The status is fixed at 200 and only the service
     * body is used.
     */
    @Override
    @SyncInterceptor
    public ResponseEntity<TapiEquipmentDeviceWrapper> dataContextPhysicalContextDeviceuuidGetUpdated(@Parameter(description = "Id of Device",required=true) @PathVariable("uuid") String uuid,String depth,String fields) {
        if(log.isInfoEnabled()) {
            log.info( "Method : GET /data/tapi-common:context/tapi-equipment:physical-context/device={uuid}/" ,uuid);
        }
        TapiEquipmentDeviceWrapper deviceWrapper = new TapiEquipmentDeviceWrapper();
        TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);
        if(lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
            deviceWrapper.setDevice(serviceHandlerImpl.getDataContextPhysicalContextDeviceUuid(uuid,lDepthEnum.decrement(),fields).getBody());
        }else {
            deviceWrapper.setDevice(new TapiEquipmentDevice());
        }
        ResponseEntity<TapiEquipmentDeviceWrapper> responseEntity= new ResponseEntity<>(deviceWrapper, HttpStatus.OK);
        if(log.isDebugEnabled()) {
            log.debug( "Response = {}" ,responseEntity);
        }
        if(log.isInfoEnabled()) {
            log.info( "Response Status = {}" ,responseEntity.getStatusCode());
        }
        return   responseEntity;
    }

    /**
     * Streams the whole physical context. The order of steps matters: the size limit is checked
     * first, then the call is registered with TapiSameCallBlocking, then the emitter is filled,
     * and the registration is released in finally.
     */
    @Override
    @SyncInterceptor
    public ResponseEntity<ResponseBodyEmitter>  dataContextPhysicalContextGetUpdated(String depth, String fields, Boolean chunked) {
        // A missing chunked flag counts as false, so the later if(chunked) never unboxes null.
        if (chunked == null) {
            chunked = false;
        }

        int networkSize = scalabilityControl.fetchNetworkSize();
        // A rejected request throws here, before processApiRequest, so it is never registered and
        // the finally block that releases registrations is never entered.
        if (networkSize > scalabilityWaterMarkHigh){
            String lMsg = String.format("Physical ports in the network exceeds the high water mark %d. " +
                    "bulk-inventory API must be used to get the context.",scalabilityWaterMarkHigh);
            throw new ScalabilityControlException(lMsg);
        }

        // The key is the request URI only; fields and depth are passed next to it rather than
        // being part of the key.
        String apiKey = request.getRequestURI();
        // The full URL is captured before processing because completeApiRequest needs it in the
        // finally block.
        String fullUrl = tapiSameCallBlocking.getFullUrl(request);
        // Registration sits outside the try, so if it throws, completeApiRequest is not called for
        // this request.
        tapiSameCallBlocking.processApiRequest(apiKey, fields, depth);

        try {

            ResponseBodyEmitter emitter = new ResponseBodyEmitter();
            log.info( "Method: GET /data/tapi-common:context/tapi-equipment:physical-context/" );
            TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);
            if(lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                // Deep requests hand the emitter, the decremented depth, fields and the chunked
                // flag to the service, which writes the body.
                serviceHandlerImpl.getEquipmentPhysicalContextAndEmit(lDepthEnum.decrement(),fields,emitter,chunked);
            }else {
                try
                {
                    // A shallow request sends a single wrapper around an empty physical context.
                    TapiEquipmentPhysicalContextWrapper equipPhysicalContextWrapper = new TapiEquipmentPhysicalContextWrapper();
                    equipPhysicalContextWrapper.setTapiEquipmentphysicalContext(new TapiEquipmentPhysicalContext());

                    // In chunked mode this single object is flagged as the last chunk, because no
                    // other chunk will follow.
                    if(chunked) {
                        equipPhysicalContextWrapper.getTapiEquipmentphysicalContext().setIsLastChunk(true);
                    }

                    emitter.send(equipPhysicalContextWrapper);
                    emitter.complete();
                }
                catch (Exception ex)
                {
                    log.error("Exception occurred during tapi equipment physical context emit: {}",ex.toString());
                    // On a send failure the emitter is closed with the error instead of being left
                    // open.
                    emitter.completeWithError(ex);
                }

            }

            log.info( "Response Status = {}" ,HttpStatus.OK);
            HttpHeaders httpHeaders = new HttpHeaders();
            // The content type is set by hand because the body is an emitter rather than a typed
            // object.
            httpHeaders.add("Content-Type", "application/yang-data+json");
            return new ResponseEntity<>(emitter, httpHeaders, HttpStatus.OK);

        } finally {
            //Once the call completes its execution, mark the request as completed
            tapiSameCallBlocking.completeApiRequest(apiKey, fields, depth, fullUrl);
        }
    }
}
