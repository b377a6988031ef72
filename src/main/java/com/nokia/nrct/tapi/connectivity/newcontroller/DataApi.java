/*
 * Declares the HTTP contract for a T-API connectivity service as a Spring MVC interface: it reads
 * connections, connectivity services, connection end points and the whole connectivity context,
 * and creates, replaces and deletes connectivity services. All paths sit under the RESTCONF-style
 * root /data/tapi-common:context, and each body is application/yang-data+json. The interface holds
 * no logic. A controller that implements it inherits the request mappings, and Spring routes each
 * request by path and HTTP method to that controller's override. Every mapping lists its path both
 * with and without a trailing slash, so either form reaches the same method.
 */
package com.nokia.nrct.tapi.connectivity.newcontroller;

import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPointWrapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionWrapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityServiceWrapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepListWrapper;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * The Tag puts every operation below into one Swagger group. Each method also lists the same tag
 * name in its own Operation annotation, so renaming the group means changing it in all of those
 * places.
 */
@Tag(name = "tapi-connectivity", description = "T-API connectivity service API")
public interface DataApi {

/**
 * The key sits in the same path segment as its name, as in connection={uuid}, so Spring binds only
 * the text after the equals sign. Depth and fields arrive as raw optional strings, null when
 * absent. A numeric depth and the word unbounded reach the implementation the same way, so any
 * check of the 1 to 65535 range belongs there. The operationId omits the Updated suffix of the
 * Java name, and generated clients and the docs use the operationId.
 */
@Operation(summary = "returns tapi.connectivity.connectivitycontext.Connection", operationId = "dataContextConnectionuuidGetUpdated", description = "This API will retrieve the details of a connection for the given UUID in the system.<br>Connections are read-only objects. No operations can be performed on connection objects.", tags={ "tapi-connectivity", })
@ApiResponses(value = { 
    @ApiResponse(responseCode = "200", description = "tapi.connectivity.connectivitycontext.Connection"),
    
    @ApiResponse(responseCode = "500", description = "Internal server error") })
@RequestMapping(value = {"/data/tapi-common:context/tapi-connectivity:connectivity-context/connection={uuid}/","/data/tapi-common:context/tapi-connectivity:connectivity-context/connection={uuid}" }, 
    produces = "application/yang-data+json", 
    method = RequestMethod.GET)
ResponseEntity<TapiConnectivityConnectionWrapper> dataContextConnectionuuidGetUpdated(@Parameter(description = "Id of connection",required=true) @PathVariable("uuid") String uuid
,@Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded" ,required=false) @RequestParam(required=false) String depth
,@Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040" ,required=false) @RequestParam(required=false) String fields
);

/**
 * This shares its path with the GET and PUT below, and Spring chooses among them only by HTTP
 * method. There is no produces clause because the result is Void. The documented 200 and 204 are
 * both success codes, and which one is sent depends only on the status the implementation puts in
 * the ResponseEntity.
 */
@Operation(summary = "removes tapi.connectivity.connectivitycontext.ConnectivityService", operationId = "dataContextConnectivityServiceuuidDelete", description = "This API will delete an existing connectivity service with the provided UUID in the system.", tags={ "tapi-connectivity", })
@ApiResponses(value = { 
    @ApiResponse(responseCode = "200", description = "Ok"),
    
    @ApiResponse(responseCode = "204", description = "Object deleted"),
    
    @ApiResponse(responseCode = "500", description = "Internal server error") })
@RequestMapping(value = {"/data/tapi-common:context/tapi-connectivity:connectivity-context/connectivity-service={uuid}/","/data/tapi-common:context/tapi-connectivity:connectivity-context/connectivity-service={uuid}" }, 
    method = RequestMethod.DELETE)
ResponseEntity<Void> dataContextConnectivityServiceuuidDeleteUpdated(@Parameter(description = "Id of connectivity-service",required=true) @PathVariable("uuid") String uuid
);


/**
 * The wrapper type returned here is also the PUT body type, so a document read from this endpoint
 * has the shape the PUT accepts. Depth and fields behave as they do on the connection GET:
 * optional strings, null when omitted, passed on unparsed.
 */
@Operation(summary = "returns tapi.connectivity.connectivitycontext.ConnectivityService", operationId = "dataContextConnectivityServiceuuidGet", description = "This API will retrieve the details of a connectivity service for the given UUID in the system.", tags={ "tapi-connectivity", })
@ApiResponses(value = { 
    @ApiResponse(responseCode = "200", description = "tapi.connectivity.connectivitycontext.ConnectivityService"),
    
    @ApiResponse(responseCode = "500", description = "Internal server error") })
@RequestMapping(value = {"/data/tapi-common:context/tapi-connectivity:connectivity-context/connectivity-service={uuid}/","/data/tapi-common:context/tapi-connectivity:connectivity-context/connectivity-service={uuid}" }, 
    produces = "application/yang-data+json", 
    method = RequestMethod.GET)
ResponseEntity<TapiConnectivityConnectivitycontextConnectivityServiceWrapper> dataContextConnectivityServiceuuidGetUpdated(@Parameter(description = "Id of connectivity-service",required=true) @PathVariable("uuid") String uuid
,@Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded" ,required=false) @RequestParam(required=false) String depth
,@Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040" ,required=false) @RequestParam(required=false) String fields
);

/**
 * With Valid on the body, Spring runs bean validation before calling the implementation. A
 * constraint failure raises an exception, which is answered as 400 by default, and the override
 * never runs. The Parameter annotation leaves the body's required flag unset, but RequestBody is
 * required by default, so a request with no body fails. Nothing here ties the path uuid to any
 * identifier inside the body. Since consumes is set, a request with another Content-Type fails to
 * match this mapping.
 */
@Operation(summary = "updates tapi.connectivity.connectivitycontext.ConnectivityService", operationId = "dataContextConnectivityServiceuuidPut", description = "This API will modify an existing connectivity service with the provided UUID in the system.", tags={ "tapi-connectivity", })
@ApiResponses(value = { 
    @ApiResponse(responseCode = "200", description = "Ok"),
    
    @ApiResponse(responseCode = "201", description = "Object created"),
    
    @ApiResponse(responseCode = "204", description = "Object modified"),
    
    @ApiResponse(responseCode = "400", description = "Request invalid"),
    
    @ApiResponse(responseCode = "500", description = "Internal server error") })
@RequestMapping(value = {"/data/tapi-common:context/tapi-connectivity:connectivity-context/connectivity-service={uuid}/","/data/tapi-common:context/tapi-connectivity:connectivity-context/connectivity-service={uuid}" }, 
    produces = "application/yang-data+json", 
    consumes = "application/yang-data+json", 
    method = RequestMethod.PUT)
ResponseEntity<Void> dataContextConnectivityServiceuuidPutUpdated(@Parameter(description = "Id of connectivity-service",required=true) @PathVariable("uuid") String uuid
, @Parameter(description = "tapi Connectivity Service to be added or updated"  )  @Valid @RequestBody TapiConnectivityConnectivitycontextConnectivityServiceWrapper body
);

/**
 * This path lies under topology-context, not connectivity-context, and reaches the connection end
 * point through the tapi-connectivity:cep-list segment. Three of the four path variables have
 * hyphenated names, so each PathVariable names its variable explicitly to bind it to a camel-case
 * parameter. The first variable, uuid, is the topology id, not the end point's id.
 */
@Operation(summary = "returns tapi.connectivity.ceplist.ConnectionEndPoint", operationId = "dataContextTopologyuuidNodenodeUuidOwnedNodeEdgePointownedNodeEdgePointUuidConnectionEndPointconnectionEndPointUuidGet", description = "This API will retrieve the details of a connection endpoint for the provided UUID which belongs to the given owned node edge point.", tags={ "tapi-connectivity", })
@ApiResponses(value = { 
    @ApiResponse(responseCode = "200", description = "tapi.connectivity.ceplist.ConnectionEndPoint"),
    
    @ApiResponse(responseCode = "500", description = "Internal server error") })
@RequestMapping(value = {"/data/tapi-common:context/tapi-topology:topology-context/topology={uuid}/node={node-uuid}/owned-node-edge-point={owned-node-edge-point-uuid}/tapi-connectivity:cep-list/connection-end-point={connection-end-point-uuid}/","/data/tapi-common:context/tapi-topology:topology-context/topology={uuid}/node={node-uuid}/owned-node-edge-point={owned-node-edge-point-uuid}/tapi-connectivity:cep-list/connection-end-point={connection-end-point-uuid}" }, 
    produces = "application/yang-data+json", 
    method = RequestMethod.GET)
ResponseEntity<TapiConnectivityCeplistConnectionEndPointWrapper> dataContextTopologyuuidNodenodeUuidOwnedNodeEdgePointownedNodeEdgePointUuidConnectionEndPointconnectionEndPointUuidGetUpdated(@Parameter(description = "Id of topology",required=true) @PathVariable("uuid") String uuid
,@Parameter(description = "Id of node",required=true) @PathVariable("node-uuid") String nodeUuid
,@Parameter(description = "Id of owned-node-edge-point",required=true) @PathVariable("owned-node-edge-point-uuid") String ownedNodeEdgePointUuid
,@Parameter(description = "Id of connection-end-point",required=true) @PathVariable("connection-end-point-uuid") String connectionEndPointUuid
,@Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded" ,required=false) @RequestParam(required=false) String depth
,@Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040" ,required=false) @RequestParam(required=false) String fields
);

/**
 * The return type is a ResponseBodyEmitter rather than a model object, so the implementation can
 * return at once and write the context in several pieces later. The Swagger content block names
 * the wrapper class because the emitter type says nothing about the payload's shape. The hidden
 * chunked flag is left out of the docs. Since it is a Boolean object, an absent parameter gives
 * null rather than false, so the override has to handle three states.
 */
@Operation(summary = "returns tapi.connectivity.context.ConnectivityContext", operationId = "dataContextConnectivityContextGet", description = "This API will list the details of all the connectivity services and connections in the system.", tags={ "tapi-connectivity", })
@ApiResponses(value = { 
    @ApiResponse(responseCode = "200", description = "tapi.connectivity.context.ConnectivityContext",
    content = @Content(
    	    schema = @Schema(
    	    		    implementation = TapiConnectivityConnectivityContextWrapper.class
    	    		    )
    	    )
    ),
    @ApiResponse(responseCode = "500", description = "Internal server error") })
@RequestMapping(value = {"/data/tapi-common:context/tapi-connectivity:connectivity-context/","/data/tapi-common:context/tapi-connectivity:connectivity-context" }, 
    produces = "application/yang-data+json", 
    method = RequestMethod.GET)
ResponseEntity<ResponseBodyEmitter> dataContextConnectivityContextGetUpdated(@Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded" ,required=false) @RequestParam(required=false) String depth
,@Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040" ,required=false) @RequestParam(required=false) String fields
,@Parameter(hidden=true, required=false) @RequestParam(value="chunked", required=false) Boolean chunked
);

/**
 * This POST shares its path with the context GET above, and Spring tells them apart by HTTP
 * method. The body type is the whole connectivity-context wrapper, although the description speaks
 * of creating one connectivity service. The documented 409 means the object already exists. As on
 * the PUT, Valid triggers validation before the override runs, and consumes restricts the accepted
 * Content-Type. Unlike most other methods, this Java name has no Updated suffix and equals its
 * operationId.
 */
@Operation(summary = "creates tapi.connectivity.context.ConnectivityContext", operationId = "dataTapiCommoncontextTapiConnectivityconnectivityContextPost", description = "This API will create a new connectivity service in the system.<br>Depending on the network configuration, a multilayer DSR connectivity service can be either created with single step (DSR and its server ODU connectivity service) or two steps.", tags={ "tapi-connectivity", })
@ApiResponses(value = { 
    @ApiResponse(responseCode = "200", description = "Ok"),
    
    @ApiResponse(responseCode = "201", description = "Object created"),
    
    @ApiResponse(responseCode = "400", description = "Request invalid"),
    
    @ApiResponse(responseCode = "409", description = "Object already exists"),
    
    @ApiResponse(responseCode = "500", description = "Internal server error") })
@RequestMapping(value = {"/data/tapi-common:context/tapi-connectivity:connectivity-context/","/data/tapi-common:context/tapi-connectivity:connectivity-context" }, 
    produces = "application/yang-data+json", 
    consumes = "application/yang-data+json", 
    method = RequestMethod.POST)
ResponseEntity<Void> dataTapiCommoncontextTapiConnectivityconnectivityContextPost(@Parameter(description = "tapi ConnectivityContext to be added to list"  )  @Valid @RequestBody TapiConnectivityConnectivityContextWrapper body
);


/**
 * This lists every connection end point under one owned node edge point, using the
 * single-end-point path above without its last segment. It binds the same three path variables in
 * the same order, then the optional depth and fields strings. It returns the list wrapper, not a
 * single end-point wrapper.
 */
@Operation(summary = "returns tapi.connectivity.context.topologycontext.topology.node.ownednodeedgepoint.CepList", operationId = "dataContextTopologyContextTopologyuuidNodenodeUuidOwnedNodeEdgePointownedNodeEdgePointUuidCepListGet", description = "This API will retrieve the details of all the connection end points which belong to the owned node edge point with the provided UUID.", tags={ "tapi-connectivity", })
@ApiResponses(value = { 
    @ApiResponse(responseCode = "200", description = "tapi.connectivity.context.topologycontext.topology.node.ownednodeedgepoint.CepList"),
    
    @ApiResponse(responseCode = "500", description = "Internal error") })
@RequestMapping(value = {"/data/tapi-common:context/tapi-topology:topology-context/topology={uuid}/node={node-uuid}/owned-node-edge-point={owned-node-edge-point-uuid}/tapi-connectivity:cep-list/","/data/tapi-common:context/tapi-topology:topology-context/topology={uuid}/node={node-uuid}/owned-node-edge-point={owned-node-edge-point-uuid}/tapi-connectivity:cep-list" }, 
    produces = "application/yang-data+json", 
    method = RequestMethod.GET)
ResponseEntity<TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepListWrapper> dataContextTopologyContextTopologyuuidNodenodeUuidOwnedNodeEdgePointownedNodeEdgePointUuidCepListGetUpdated(@Parameter(description = "Id of topology",required=true) @PathVariable("uuid") String uuid
,@Parameter(description = "Id of node",required=true) @PathVariable("node-uuid") String nodeUuid
,@Parameter(description = "Id of owned-node-edge-point",required=true) @PathVariable("owned-node-edge-point-uuid") String ownedNodeEdgePointUuid
,@Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded" ,required=false) @RequestParam(required=false) String depth
,@Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040" ,required=false) @RequestParam(required=false) String fields
);

}
