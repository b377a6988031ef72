/*
 * Implements the two OMS span endpoints, and is created only when the tapiVersion property has the
 * expected value. Both handlers log the request, pass the service handler's ResponseEntity back
 * unchanged and log its status. Unlike the equipment controller, they keep the service's own
 * status code.
 */
package com.nokia.nrct.tapi.oms.span.controller;

import com.nokia.nrct.tapi.common.annotation.SyncInterceptor;
import com.nokia.nrct.tapi.controller.service.impl.ServiceHandlerImpl;
import com.nokia.nrct.tapi.model.model.TapiOmsSpan;
import com.nokia.nrct.tapi.model.model.TapiOmsSpanContext;

import io.swagger.v3.oas.annotations.Parameter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@RestController("tapi-oms-span")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class OmsSpanApiController implements OmsSpanApi {

    /**
     * Shares its logger name with the equipment controller, so both write to one log category.
     */
    private static final Logger log = LoggerFactory.getLogger("NRCT_Controller");

    @Autowired
    private ServiceHandlerImpl serviceHandlerImpl;

    @Override
    @SyncInterceptor
    public ResponseEntity<TapiOmsSpan> dataOmsSpanUuidGet(@Parameter(description = "Id of Oms Span", required=true) @PathVariable("uuid") String uuid) {
        if(log.isInfoEnabled()) {
            log.info( " Method : GET /nokia/oms-span={}/" , uuid);
        }
        // Looks the span up through getOmsConnectionByUuid; the status and body are whatever that
        // call returns.
        ResponseEntity<TapiOmsSpan> responseEntity= serviceHandlerImpl.getOmsConnectionByUuid(uuid);
        if(log.isDebugEnabled()) {
            log.debug( "Response = {}" ,responseEntity);
        }
        if(log.isInfoEnabled()) {
            log.info( "Response Status = {}" ,responseEntity.getStatusCode());
        }
        return   responseEntity;
    }

    /**
     * Narrows the interface's generic ResponseEntity<T> to TapiOmsSpanContext for the list of all
     * spans.
     */
    @Override
    @SyncInterceptor
    public ResponseEntity<TapiOmsSpanContext> dataOmsSpanDetailGet() {
        if(log.isInfoEnabled()) {
            log.info( " Method : GET /nokia/oms-span/" );
        }
        // The service builds the full list; this method only logs the response and returns it.
        ResponseEntity<TapiOmsSpanContext> responseEntity= serviceHandlerImpl.getOmsConnectionDetails();
        if(log.isDebugEnabled()) {
            log.debug( "Response = {}" ,responseEntity);
        }
        if(log.isInfoEnabled()) {
            log.info( "Response Status = {}" ,responseEntity.getStatusCode());
        }
        return   responseEntity;
    }

}
