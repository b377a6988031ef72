/*
 * Serves the tapi-common data endpoints when tapiVersion is Tapi213. Both handlers parse depth
 * into TapiObjectDepthEnumType. When depth is above DEPTH_1 they ask ServiceHandlerImpl for the
 * subtree with the depth decremented; otherwise they return an empty object inside the wrapper.
 * The full-context handler first rejects networks larger than a port water mark. It then registers
 * the call with TapiSameCallBlocking, keyed by request URI, fields and depth, builds or obtains an
 * emitter, and releases the registration in a finally block.
 */
package com.nokia.nrct.tapi.common.newcontroller;

import com.nokia.nrct.tapi.common.annotation.SyncInterceptor;
import com.nokia.nrct.tapi.common.userexceptions.ScalabilityControlException;
import com.nokia.nrct.tapi.common.uuid.utils.TapiContextApiScalabilityControl;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.controller.service.impl.ServiceHandlerImpl;
import com.nokia.nrct.tapi.controller.service.impl.TapiSameCallBlocking;
import com.nokia.nrct.tapi.model.model.TapiCommonContext;
import com.nokia.nrct.tapi.model.model.TapiCommonContextServiceInterfacePoint;
import com.nokia.nrct.tapi.model.model.TapiCommonContextServiceInterfacePointWrapper;
import com.nokia.nrct.tapi.model.model.TapiCommonContextWrapper;

import jakarta.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

@RestController("nrct-tapi-common-data")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class DataApiController implements DataApi {

    /**
     * The logger is looked up by the fixed name "NRCT_Controller" rather than by class, so output
     * appears under that name.
     */
    private static final Logger log = LoggerFactory.getLogger("NRCT_Controller");

    @Autowired
    private ServiceHandlerImpl serviceHandlerImpl;

    /**
     * Spring injects a proxy for HttpServletRequest that resolves to the current request on each
     * call, so this singleton can read per-request data such as the URI.
     */
    @Autowired
    private HttpServletRequest request;
    
    @Autowired
    private TapiSameCallBlocking tapiSameCallBlocking;
    
    @Autowired
    private TapiContextApiScalabilityControl scalabilityControl;

    /**
     * The comparison below uses a strict greater-than, so a network of exactly 600000 physical
     * ports is still served.
     */
    private static final int SCALABILITY_CONTROL_WATER_MARK_MAX = 600000;

    private int scalabilityWaterMarkHigh = SCALABILITY_CONTROL_WATER_MARK_MAX;

    @Override
    @SyncInterceptor
    public ResponseEntity<TapiCommonContextServiceInterfacePointWrapper> dataContextServiceInterfacePointuuidGetUpdated(
        String uuid, @RequestParam(required = false) String depth, @RequestParam(required = false) String fields) {
        if (log.isInfoEnabled()) {
            log.info("Method : GET /data/tapi-common:context/service-interface-point=/{}", uuid);
        }
        TapiCommonContextServiceInterfacePointWrapper sipWrapper = new TapiCommonContextServiceInterfacePointWrapper();
        TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);
        // The wrapper itself counts as one level, so only depths above DEPTH_1 reach the service,
        // which gets the decremented value for the point's own subtree.
        if (lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
            TapiCommonContextServiceInterfacePoint contextTapiCommonServiceInterfacePoint = serviceHandlerImpl
                .getTapiCommonServiceInterfacePointDetail(uuid, lDepthEnum.decrement(), fields).getBody();
            sipWrapper.setServiceInterfacePoint(contextTapiCommonServiceInterfacePoint);
        } else {
            // At depth 1 or below, an empty point is returned without any service lookup, so the
            // uuid is not checked in this case.
            sipWrapper.serviceInterfacePoint(new TapiCommonContextServiceInterfacePoint());
        }

        // The response is always 200 OK here; any failure from the service surfaces as an
        // exception rather than a different status.
        ResponseEntity<TapiCommonContextServiceInterfacePointWrapper> sipWrapperResponse = new ResponseEntity<TapiCommonContextServiceInterfacePointWrapper>(sipWrapper,
            HttpStatus.OK);
        if (log.isDebugEnabled()) {
            log.debug("Response = {}", sipWrapperResponse);
        }
        if (log.isInfoEnabled()) {
            log.info("Response Status = {}", sipWrapperResponse.getStatusCode());
        }

        return sipWrapperResponse;
    }

    @Override
    @SyncInterceptor
    public ResponseEntity<ResponseBodyEmitter> dataContextGetUpdated(
        @RequestParam(name = "depth", required = false) String depth,
        @RequestParam(name = "fields", required = false) String fields, Boolean chunked) {
        
        // A missing chunked query parameter is treated as false before being passed to the
        // service.
        if(chunked == null) {
            chunked = false;
        }
        
        // Too large networks must use the bulk inventory API instead of the full context
        int networkSize = scalabilityControl.fetchNetworkSize();
        // This check runs before processApiRequest and outside the try block, so a rejected
        // request is never registered and never reaches completeApiRequest.
        if (networkSize > scalabilityWaterMarkHigh) {
            String lMsg = String.format("Physical ports in the network exceeds the high water mark %d. bulk-inventory API must be used to get the context.", scalabilityWaterMarkHigh);
            throw new ScalabilityControlException(lMsg);
        }
        
        // getRequestURI excludes the query string, so fields and depth are passed separately to
        // form the full identity of the call.
        String apiKey = request.getRequestURI();
        String fullUrl = tapiSameCallBlocking.getFullUrl(request);
        // This call sits before the try block, so if it throws, completeApiRequest is not run for
        // this request.
        tapiSameCallBlocking.processApiRequest(apiKey, fields, depth);

        try {
            // This emitter is used only on the shallow-depth branch; on the deeper branch it is
            // replaced by the one the service returns.
            ResponseBodyEmitter emitter = new ResponseBodyEmitter();
            log.info("Method : GET /data/tapi-common:context/ : with depth : {}", depth);
            TapiCommonContextWrapper tapiCommonContextWrapper = new TapiCommonContextWrapper();
            TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);
            if (lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                emitter = serviceHandlerImpl.getDataContext(lDepthEnum.decrement(), fields, chunked);
            } else {
                try {
                    tapiCommonContextWrapper.setTapiCommoncontext(new TapiCommonContext());
                    // The wrapper holds an empty context, and completion follows the send. If
                    // sending fails, completeWithError ends the emitter instead, so the response
                    // is still closed.
                    emitter.send(tapiCommonContextWrapper);
                    emitter.complete();
                } catch (Exception e) {
                    log.warn("Exception while populating connectivityContext : {}", e.getMessage());
                    emitter.completeWithError(e);
                }
            }
            // The emitter is returned at once with 200 OK, and Spring writes whatever is sent to
            // it into the response body.
            ResponseEntity<ResponseBodyEmitter> rsp = new ResponseEntity<>(emitter, HttpStatus.OK);
            log.info("Response Status = {}", rsp.getStatusCode());
            return rsp;
        } finally {
            // The finally block runs when this method returns or throws, which can come before the
            // emitter has finished sending. fullUrl, captured before the try block, is passed
            // along with the same URI, fields and depth used at registration.
            tapiSameCallBlocking.completeApiRequest(apiKey, fields, depth, fullUrl);
        }
    }

}
