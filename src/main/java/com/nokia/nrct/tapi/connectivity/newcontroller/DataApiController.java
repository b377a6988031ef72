/*
 * Serves the connectivity part of the TAPI data REST API: connections, connectivity services,
 * connection end points, CEP lists and the whole connectivity context. Each GET turns its depth
 * string into a TapiObjectDepthEnumType. Above DEPTH_1 it asks ServiceHandlerImpl for the body at
 * the next lower depth and puts it in a wrapper. Otherwise it returns an empty object in the
 * wrapper. Writes go straight to ServiceHandlerImpl, with a PUT or POST result mapped to a status
 * here. The context GET also checks network size and registers itself with TapiSameCallBlocking,
 * releasing the registration in a finally block.
 */
package com.nokia.nrct.tapi.connectivity.newcontroller;

import com.nokia.nrct.tapi.common.annotation.BlockedDuringSync;
import com.nokia.nrct.tapi.common.annotation.SyncInterceptor;
import com.nokia.nrct.tapi.common.userexceptions.ScalabilityControlException;
import com.nokia.nrct.tapi.common.uuid.utils.TapiContextApiScalabilityControl;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.utils.ConnectivityServiceValidator;
import com.nokia.nrct.tapi.controller.service.impl.ServiceHandlerImpl;
import com.nokia.nrct.tapi.controller.service.impl.TapiSameCallBlocking;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPointWrapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionWrapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContext;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityServiceWrapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList;
import com.nokia.nrct.tapi.model.model.TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepListWrapper;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.servlet.http.HttpServletRequest;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * The bean is registered only when the tapiVersion property equals Tapi213; if the property is
 * absent, the controller is not created at all.
 */
@RestController("tapi-connectivity-service-data")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class DataApiController implements DataApi {
    /**
     * Logs under the fixed name NRCT_Controller, not under this class name.
     */
    private static final Logger log = LoggerFactory.getLogger("NRCT_Controller");
    @Autowired
    private ServiceHandlerImpl serviceHandlerImpl;
    @Autowired
    private ConnectivityServiceValidator connServiceValidator;
    /**
     * Read only by the context GET, which takes the request URI and full URL from it to key the
     * same-call registration.
     */
    @Autowired
    private HttpServletRequest request;
    
	@Autowired
	private TapiSameCallBlocking tapiSameCallBlocking;
	
	@Autowired
	private TapiContextApiScalabilityControl scalabilityControl;
	
    /**
     * The upper bound for the water mark, counted in physical ports as the exception message words
     * it.
     */
    private static final int SCALABILITY_CONTROL_WATER_MARK_MAX = 1000000;

    /**
     * Starts at the maximum and is not changed anywhere in this class, so the context GET rejects
     * only networks above 1,000,000 ports.
     */
    private int scalabilityWaterMarkHigh = SCALABILITY_CONTROL_WATER_MARK_MAX;
    
    @BlockedDuringSync
    @Override
    public ResponseEntity<Void> dataContextConnectivityServiceuuidDeleteUpdated(
            @Parameter(description = "Id of connectivity-service", required = true) @PathVariable("uuid") String uuid) {
        log.info(" Method : Delete /data/tapi-common:context/tapi-connectivity:connectivity-context/connectivity-service={}/", uuid);
        // The handler's ResponseEntity is returned as it is, status included; no status mapping
        // happens here.
        return serviceHandlerImpl.deleteConnectivityServiceById(uuid);
    }

    @Override
    @SyncInterceptor
    public ResponseEntity<TapiConnectivityConnectionWrapper> dataContextConnectionuuidGetUpdated(
            @Parameter(description = "Id of connection", required = true) @PathVariable("uuid") String uuid, String depth, String fields) {
        log.info(" Method : GET /data/context/connectivity-context/connection/{}/", uuid);
		// The logger is passed in so that the depth parser can write its own log lines.
		TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);
		TapiConnectivityConnectionWrapper connWrapper = new TapiConnectivityConnectionWrapper();
		// For example, a depth above DEPTH_1 calls the handler with decrement() of that depth, and
		// only getBody() is kept. The handler's status is dropped, and this method always answers
		// 200 OK.
		if (lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			connWrapper.setConnection(
					serviceHandlerImpl.getConnectionById(uuid, lDepthEnum.decrement(), fields).getBody());
		} else {
			// At DEPTH_1 or lower, the wrapper still holds a non-null empty connection, so the
			// JSON keeps the connection key.
			connWrapper.setConnection(new TapiConnectivityConnection());
		}
		ResponseEntity<TapiConnectivityConnectionWrapper> responseEntity = new ResponseEntity<>(connWrapper,
				HttpStatus.OK);
		if (log.isDebugEnabled()) {
			log.debug("Response = {}", responseEntity);
		}
		if (log.isInfoEnabled()) {
			log.info("Response Status = {}", responseEntity.getStatusCode());
		}
		return responseEntity;
    }

    @Override
    @SyncInterceptor
    public ResponseEntity<TapiConnectivityConnectivitycontextConnectivityServiceWrapper> dataContextConnectivityServiceuuidGetUpdated(
						String uuid,String depth, String fields) {
        log.info("Method : GET /data/tapi-common:context/tapi-connectivity:connectivity-context/connectivity-service=" + "/" + uuid + "/");
		// Parsed the same way as in the connection GET; the branch below follows the same depth
		// rule.
		TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);
        ResponseEntity<TapiConnectivityConnectivitycontextConnectivityServiceWrapper> responseEntity = null;

		TapiConnectivityConnectivitycontextConnectivityServiceWrapper connServiceWrapper = new TapiConnectivityConnectivitycontextConnectivityServiceWrapper();
		if (lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			connServiceWrapper.setConnectivityService(
					serviceHandlerImpl.getTapiConnectivityConnectivityService(uuid, lDepthEnum.decrement(), fields).getBody());
		} else {
			// Depth is DEPTH_1: return an empty connectivity service without boolean flags
			TapiConnectivityConnectivitycontextConnectivityService lConnectivityService = new TapiConnectivityConnectivitycontextConnectivityService();
			// Only these four flags are cleared after construction. The empty service therefore
			// carries no lock-out, coordinated-switching, frozen or exclusive value.
			lConnectivityService.setIsLockOut(null);
			lConnectivityService.setIsCoordinatedSwitchingBothEnds(null);
			lConnectivityService.setIsFrozen(null);
			lConnectivityService.setIsExclusive(null);
			connServiceWrapper.setConnectivityService(lConnectivityService);
		}
			
		// Always 200 OK; any non-OK status from the handler call above is lost because only its
		// body is used.
		responseEntity = new ResponseEntity<>(connServiceWrapper, HttpStatus.OK);
		if (log.isDebugEnabled()) {
			log.debug("Response = {}", responseEntity);
		}
		if (log.isInfoEnabled()) {
			log.info("Response Status = {}", responseEntity.getStatusCode());
		}
		return responseEntity;
   }

    @Override
    @BlockedDuringSync
    public ResponseEntity<Void> dataContextConnectivityServiceuuidPutUpdated(
            @Parameter(description = "Id of connectivity-service", required = true) @PathVariable("uuid") String uuid,
            @Parameter(description = "tapi connectivity service to be added or updated") @Valid @RequestBody TapiConnectivityConnectivitycontextConnectivityServiceWrapper bodyParam) {
        log.info(" Method : PUT /data/tapi-common:context/tapi-connectivity:connectivity-context/connectivity-service={}/", uuid);
        log.info("Payload : {}", bodyParam);
        // Only the inner connectivity service is passed on; the wrapper itself does not reach the
        // handler.
        boolean isSuccess = serviceHandlerImpl.modifyConnectivityService(uuid, bodyParam.getConnectivityService());
        HttpStatus httpStatus = null;
        // The boolean result is the only outcome signal: true gives 204 No Content with no body,
        // and false gives 400 Bad Request.
        if (isSuccess) {
            httpStatus = HttpStatus.NO_CONTENT;
        } else {
            httpStatus = HttpStatus.BAD_REQUEST;
        }
        ResponseEntity<Void> responseEntity = new ResponseEntity<Void>(httpStatus);
        log.info("Response = {}", responseEntity);
        return responseEntity;
    }
    @SyncInterceptor
    @Override
    public ResponseEntity<TapiConnectivityCeplistConnectionEndPointWrapper> dataContextTopologyuuidNodenodeUuidOwnedNodeEdgePointownedNodeEdgePointUuidConnectionEndPointconnectionEndPointUuidGetUpdated(
            @Parameter(description = "Id of topology", required = true) @PathVariable("uuid") String uuid,
            @Parameter(description = "Id of node", required = true) @PathVariable("node-uuid") String nodeUuid,
            @Parameter(description = "Id of owned-node-edge-point", required = true) @PathVariable("owned-node-edge-point-uuid") String ownedNodeEdgePointUuid,
            @Parameter(description = "Id of connection-end-point", required = true) @PathVariable("connection-end-point-uuid") String connectionEndPointUuid,
           String depth, String fields) {
		// Unlike the other GETs, this one logs neither the request nor the response.
		TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);
		TapiConnectivityCeplistConnectionEndPointWrapper cepWrapper = new TapiConnectivityCeplistConnectionEndPointWrapper();
		if (lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			// All four path ids go to the handler, which locates the end point by topology, node,
			// edge point and CEP id.
			cepWrapper.setConnectionEndPoint(serviceHandlerImpl
					.getConnectionEndPointDetailsById(uuid, nodeUuid, ownedNodeEdgePointUuid, connectionEndPointUuid,
							lDepthEnum.decrement(), fields)
					.getBody());
		} else {
			cepWrapper.setConnectionEndPoint(new TapiConnectivityCeplistConnectionEndPoint());
		}
		
		return new ResponseEntity<>(cepWrapper, HttpStatus.OK);
    }
    
    @SyncInterceptor
    @Override
    public ResponseEntity<ResponseBodyEmitter> dataContextConnectivityContextGetUpdated(String depth, String fields,
    		Boolean chunked) {
		// A missing chunked parameter becomes false, so the later unboxing in the if and in the
		// handler call cannot meet a null Boolean.
		if (chunked == null) {
			chunked = false;
		}
		// The size check runs before the same-call registration, so a rejected request throws
		// without a registration that would need releasing. For example, 1,000,001 ports exceeds
		// 1,000,000 and throws, while exactly 1,000,000 passes.
		int networkSize = scalabilityControl.fetchNetworkSize();
		if (networkSize > scalabilityWaterMarkHigh) {
			String lMsg = String.format("Physical ports in the network exceeds the high water mark %d. "
                    + "bulk-inventory API must be used to get the context.", scalabilityWaterMarkHigh);
			throw new ScalabilityControlException(lMsg);
		}
		// getRequestURI leaves out the query string, so fields and depth are passed separately to
		// tell calls apart. fullUrl is taken before the try so the finally block can use it.
		String apiKey = request.getRequestURI();
		String fullUrl = tapiSameCallBlocking.getFullUrl(request);
		// Called outside the try: if registration throws, completeApiRequest is not run for this
		// request.
		tapiSameCallBlocking.processApiRequest(apiKey, fields, depth);
		try {
			TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);
			TapiConnectivityConnectivityContextWrapper connectivityContextWrapper = new TapiConnectivityConnectivityContextWrapper();

			// This default emitter is used only on the DEPTH_1 path; above DEPTH_1 it is replaced
			// by the emitter the handler returns.
			ResponseBodyEmitter emitter = new ResponseBodyEmitter();
			if (lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				emitter = serviceHandlerImpl.getTapiConnectivityTapiContextDetails(lDepthEnum.decrement(), fields, chunked).getBody();
			} else {
				// Depth is DEPTH_1: send an empty context, marked as last chunk when chunked
				TapiConnectivityConnectivityContext lContext = new TapiConnectivityConnectivityContext();
				// With chunked output, the single empty chunk is marked as last so the client
				// knows the stream ends here; unchunked output leaves the flag unset.
				if (chunked)
					lContext.setIsLastChunk(true);
				
				connectivityContextWrapper.setTapiConnectivityconnectivityContext(lContext);
				// Send and complete happen here, before the emitter is returned, so the whole
				// DEPTH_1 body is already written when Spring takes the response.
				try {
					emitter.send(connectivityContextWrapper);
					emitter.complete();
				} catch (Exception e) {
					log.warn("Exception while populating connectivityContext : {}", e.getMessage());
					// Ends the response with the error instead of leaving the emitter open when
					// send or complete fails.
					emitter.completeWithError(e);
				}
			}

			ResponseEntity<ResponseBodyEmitter> contextTapiConnectivityConnectivityContextWrapper = new ResponseEntity<>(
					emitter, HttpStatus.OK);
			if (log.isDebugEnabled()) {
				log.debug("Response = {}", contextTapiConnectivityConnectivityContextWrapper);
			}
			if (log.isInfoEnabled()) {
				log.info("Response Status = {}", contextTapiConnectivityConnectivityContextWrapper.getStatusCode());
			}
			return contextTapiConnectivityConnectivityContextWrapper;
		} finally {
			// Runs as soon as this method returns or throws, so the registration is released even
			// if the handler's emitter is still sending data.
			tapiSameCallBlocking.completeApiRequest(apiKey, fields, depth, fullUrl);
		}
    }
    @SyncInterceptor
    @Override
    public ResponseEntity<TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepListWrapper> dataContextTopologyContextTopologyuuidNodenodeUuidOwnedNodeEdgePointownedNodeEdgePointUuidCepListGetUpdated(
    		String uuid, String nodeUuid, String ownedNodeEdgePointUuid, String depth,String fields) {
		// Follows the same depth rule as the other GETs: above DEPTH_1 the handler gets the next
		// lower depth; otherwise an empty CEP list is wrapped.
		TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);
		TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepListWrapper cepListWrapper = new TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepListWrapper();
		if (lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			cepListWrapper.setTapiConnectivitycepList(serviceHandlerImpl.getConnectionEndPointListDetailsByNEPId(uuid,
					nodeUuid, ownedNodeEdgePointUuid, lDepthEnum.decrement(), fields).getBody());
		} else {
			cepListWrapper
					.setTapiConnectivitycepList(new TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList());
		}
		// Always 200 OK, whatever status the handler's response carried.
		return new ResponseEntity<>(cepListWrapper, HttpStatus.OK);
    }

    @BlockedDuringSync
    @Override
    public ResponseEntity<Void> dataTapiCommoncontextTapiConnectivityconnectivityContextPost(
            @Valid TapiConnectivityConnectivityContextWrapper bodyParam) {
        log.info(" Method : POST /data/tapi-common:context/tapi-connectivity:connectivity-context/");
        log.info("Payload : {}", bodyParam);
        // An invalid payload gets 400 Bad Request without any call to the handler.
        if (connServiceValidator.isValidConnectivityContextPayload(bodyParam)) {
            // Only the first connectivity service of the payload is created.
            TapiConnectivityConnectivitycontextConnectivityService connectivityService = bodyParam
                    .getTapiConnectivityconnectivityContext().getConnectivityService().get(0);
            // validateUuid receives the service object, and its result is passed as the first
            // argument; the whole service is passed as the second.
            boolean isSuccess = serviceHandlerImpl.createConnectivityService(connServiceValidator.validateUuid(connectivityService), connectivityService);
            ResponseEntity<Void> responseEntity = null;
            if (isSuccess) {
                HttpHeaders responseHeaders = new HttpHeaders();
                // The Location path reads getUuid() after validateUuid has run on the same object.
                // Success answers 200 OK with this header, not 201.
                String locationPath = "/data/tapi-common:context/tapi-connectivity:connectivity-context/connectivity-service=" + connectivityService.getUuid() + "/";
                responseHeaders.set(HttpHeaders.LOCATION, locationPath);
                responseEntity = new ResponseEntity<Void>(responseHeaders, HttpStatus.OK);
            } else {
                // A false result from createConnectivityService is reported as 400 Bad Request
                // with no Location header.
                responseEntity = new ResponseEntity<Void>(HttpStatus.BAD_REQUEST);
            }
            if (log.isDebugEnabled()) {
                log.debug("Response = {}", responseEntity);
            }
            return responseEntity;
        } else {
            return new ResponseEntity<Void>(HttpStatus.BAD_REQUEST);
        }
    }
}
