/*
 * Declares the read-only HTTP contract for browsing a network topology tree, going from the whole
 * topology context down to one topology, then a link, a node, a node edge point and finally one
 * named value on that edge point. Each level is a GET whose path adds one `key={id}` segment to
 * the path of its parent, so the URL follows the containment hierarchy. Every endpoint takes the
 * same optional `depth` and `fields` query strings for trimming the returned tree. The two
 * endpoints that can return large subtrees (the whole context and one full topology) hand back a
 * `ResponseBodyEmitter` so the body can be written incrementally; the narrower lookups return a
 * single wrapper object.
 */
package com.nokia.nrct.tapi.topology.newcontroller;

import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValueWrapper;
import com.nokia.nrct.tapi.model.model.TapiTopologyLinkWrapper;
import com.nokia.nrct.tapi.model.model.TapiTopologyNetworkTopologyServiceWrapper;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeOwnedNodeEdgePointWrapper;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopologyContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopologyNodeWrapper;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopologycontextTopologyWrapper;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * The Swagger tag groups every operation below under one heading in the generated API document; it
 * does not affect routing. Spring picks up the mapping annotations on these interface methods when
 * a controller implements the interface, so an implementing class only supplies bodies.
 */
@Tag(name = "tapi-topology", description = "T-API topology API" )
public interface DataApi {

    /**
     * Returns the entire topology context, which can be the largest response in this API, so the
     * body is a `ResponseBodyEmitter` rather than a fully built object and the handler can send it
     * as it is produced. Both path forms, with and without a trailing slash, are listed so either
     * spelling reaches this method. `depth` and `fields` arrive as raw strings, or as null when
     * omitted, and no range or syntax is enforced at this layer. The hidden `chunked` flag is a
     * boxed `Boolean`, so leaving it off yields null and unboxing it directly would throw. The 429
     * response is documented here and on the single-topology endpoint only.
     */
    @Operation(
            operationId = "GetTapiTopologyContextGet",
            summary = "returns tapi.topology.context.TopologyContext",
            tags = { "tapi-topology" },
            description = "This API will list topology instances and its details present in the system.The details includes the links, nodes, node-edge-point present in the topology instances.",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "tapi.topology.context.TopologyContext",
                            content = @Content(
                                    mediaType = "application/yang-data+json",
                                    schema = @Schema(implementation = TapiTopologyTopologyContextWrapper.class)
                            )
                    ),
                    @ApiResponse(responseCode = "429", description = "Too Many Requests"),
                    @ApiResponse(responseCode = "500", description = "Internal error")
            }
    )
    @RequestMapping(
            value = {
                    "/data/tapi-common:context/tapi-topology:topology-context/",
                    "/data/tapi-common:context/tapi-topology:topology-context"
            },
            produces = "application/yang-data+json",
            method = RequestMethod.GET
    )
    ResponseEntity<ResponseBodyEmitter> dataContextTopologyContextGetUpdated(
            @io.swagger.v3.oas.annotations.Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded" ) @RequestParam(required = false) String depth,
            @io.swagger.v3.oas.annotations.Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040" ) @RequestParam(required = false) String fields,
            @io.swagger.v3.oas.annotations.Parameter(hidden = true) @RequestParam(value = "chunked", required = false) Boolean chunked);

    /**
     * Lists the topology instances through the network topology service node, which is a fixed
     * child of the topology context and takes no id. Unlike the context and topology endpoints, it
     * returns a `TapiTopologyNetworkTopologyServiceWrapper` directly, with no emitter and no
     * `chunked` flag, so the whole response is built before sending. The declared 200 response
     * names no schema, so the generated document shows only its description for the body.
     * `produces` limits the reply to `application/yang-data+json`, and Spring refuses requests
     * whose `Accept` header rules that type out.
     */
    @Operation(
            operationId = "GetTapiTopologyList",
            summary = "returns tapi.topology.NetworkTopologyService",
            tags = { "tapi-topology" },
            description = "This API will list all the topology instances present in the system. The response of this system will represent the root topology (UUID of the root topology).",

            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "tapi.topology.NetworkTopologyService"
                    ),
                    @ApiResponse(responseCode = "500", description = "Internal server error")
            }
    )
    @RequestMapping(
            value = {
                    "/data/tapi-common:context/tapi-topology:topology-context/nw-topology-service/",
                    "/data/tapi-common:context/tapi-topology:topology-context/nw-topology-service"
            },
            produces = "application/yang-data+json",
            method = RequestMethod.GET
    )
    ResponseEntity<TapiTopologyNetworkTopologyServiceWrapper> dataContextNwTopologyServiceGetUpdated(
            @io.swagger.v3.oas.annotations.Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded" ) @RequestParam(required = false) String depth,
            @io.swagger.v3.oas.annotations.Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040" ) @RequestParam(required = false) String fields);


    /**
     * Fetches one topology by id with its links, nodes and edge points, so like the context
     * endpoint it streams through a `ResponseBodyEmitter` and accepts the hidden `chunked` flag.
     * The `{uuid}` template variable sits after `topology=` inside a single path segment. For
     * example, `/data/tapi-common:context/tapi-topology:topology-context/topology=t1` binds `uuid`
     * to `t1`, while `depth` and `fields` stay null. The id is a plain `String` with no format
     * check here, so any text after `=` in that segment is passed through as is.
     */
    @Operation(
            operationId = "GetTapiTopologyDetails",
            summary = "returns tapi.topology.topologycontext.Topology",
            tags = { "tapi-topology" },
            description = "This API will give the  details of the topology instance present in the system for the given topology UUID.The details include the links, nodes, node-edge-point present in the topology instance.",

            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "tapi.topology.topologycontext.Topology",
                            content = @Content(
                                    mediaType = "application/yang-data+json",
                                    schema = @Schema(implementation = TapiTopologyTopologycontextTopologyWrapper.class)
                            )
                    ),
                    @ApiResponse(responseCode = "429", description = "Too Many Requests"),
                    @ApiResponse(responseCode = "500", description = "Internal server error")
            }
    )
    @RequestMapping(
            value = {
                    "/data/tapi-common:context/tapi-topology:topology-context/topology={uuid}/",
                    "/data/tapi-common:context/tapi-topology:topology-context/topology={uuid}"
            },
            produces = "application/yang-data+json",
            method = RequestMethod.GET
    )
    ResponseEntity<ResponseBodyEmitter> dataContextTopologyuuidGetUpdated(
            @io.swagger.v3.oas.annotations.Parameter(description = "Id of topology", required = true) @PathVariable("uuid") String uuid,
            @io.swagger.v3.oas.annotations.Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded" ) @RequestParam(required = false) String depth,
            @io.swagger.v3.oas.annotations.Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040" ) @RequestParam(required = false) String fields,
            @io.swagger.v3.oas.annotations.Parameter(hidden = true) @RequestParam(value = "chunked", required = false) Boolean chunked);

    @Operation(
            operationId = "GetTapiTopologyLinkDetail",
            summary = "returns tapi.topology.Link",
            tags = { "tapi-topology" },
            description = "This API will provide the details of the link with the provided UUID from a given topology instance.",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "tapi.topology.Link"
                    ),
                    @ApiResponse(responseCode = "500", description = "Internal server error")
            }
    )
    @RequestMapping(
            value = {
                    "/data/tapi-common:context/tapi-topology:topology-context/topology={uuid}/link={link-uuid}/",
                    "/data/tapi-common:context/tapi-topology:topology-context/topology={uuid}/link={link-uuid}"
            },
            produces = "application/yang-data+json",
            method = RequestMethod.GET
    )
    ResponseEntity<TapiTopologyLinkWrapper> dataContextTopologyuuidLinklinkUuidGetUpdated(
            @io.swagger.v3.oas.annotations.Parameter(description = "Id of topology", required = true) @PathVariable("uuid") String uuid,
            @io.swagger.v3.oas.annotations.Parameter(description = "Id of link", required = true) @PathVariable("link-uuid") String linkUuid,
            @io.swagger.v3.oas.annotations.Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded" ) @RequestParam(required = false) String depth,
            @io.swagger.v3.oas.annotations.Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040" ) @RequestParam(required = false) String fields);


    /**
     * Looks up one node inside one topology, keyed by the topology id and the node id. It follows
     * the link endpoint's pattern: the hyphenated `node-uuid` variable is bound by explicit name,
     * both slash forms are mapped, and the reply is one `TapiTopologyTopologyNodeWrapper` with the
     * optional `depth` and `fields` strings passed through unchanged. Its path is the prefix that
     * both edge-point endpoints below extend.
     */
    @Operation(
            operationId = "GetTapiTopologyNodeDetails",
            summary = "returns tapi.topology.Node",
            tags = { "tapi-topology" },
            description = "This API will provide details of the node with the provided UUID from a given topology instance.",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "tapi.topology.Node"
                    ),
                    @ApiResponse(responseCode = "500", description = "Internal server error")
            }
    )
    @RequestMapping(
            value = {
                    "/data/tapi-common:context/tapi-topology:topology-context/topology={uuid}/node={node-uuid}/",
                    "/data/tapi-common:context/tapi-topology:topology-context/topology={uuid}/node={node-uuid}"
            },
            produces = "application/yang-data+json",
            method = RequestMethod.GET
    )
    ResponseEntity<TapiTopologyTopologyNodeWrapper> dataContextTopologyuuidNodenodeUuidGetUpdated(
            @io.swagger.v3.oas.annotations.Parameter(description = "Id of topology", required = true) @PathVariable("uuid") String uuid,
            @io.swagger.v3.oas.annotations.Parameter(description = "Id of node", required = true) @PathVariable("node-uuid") String nodeUuid,
            @io.swagger.v3.oas.annotations.Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded" ) @RequestParam(required = false) String depth,
            @io.swagger.v3.oas.annotations.Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040" ) @RequestParam(required = false) String fields);


    /**
     * Looks up one owned node edge point. The node is named in the path, so the edge point is
     * resolved under a specific node of a specific topology and not by its own id alone. Three
     * path variables are bound, each by explicit name because each template name contains hyphens.
     * For example, `.../topology=t1/node=n1/owned-node-edge-point=p3` binds `uuid` to `t1`,
     * `nodeUuid` to `n1` and `ownedNodeEdgePointUuid` to `p3`.
     */
    @Operation(
            operationId = "GetTapiTopologyNodeEdgePointDetails",
            summary = "returns tapi.topology.node.OwnedNodeEdgePoint",
            tags = { "tapi-topology" },
            description = "This API will provide details of the node edge point with the provided UUID mapped to the given node from a given topology instance.",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "tapi.topology.node.OwnedNodeEdgePoint"
                    ),
                    @ApiResponse(responseCode = "500", description = "Internal server error")
            }
    )
    @RequestMapping(
            value = {
                    "/data/tapi-common:context/tapi-topology:topology-context/topology={uuid}/node={node-uuid}/owned-node-edge-point={owned-node-edge-point-uuid}/",
                    "/data/tapi-common:context/tapi-topology:topology-context/topology={uuid}/node={node-uuid}/owned-node-edge-point={owned-node-edge-point-uuid}"
            },
            produces = "application/yang-data+json",
            method = RequestMethod.GET
    )
    ResponseEntity<TapiTopologyNodeOwnedNodeEdgePointWrapper> dataContextTopologyuuidNodenodeUuidOwnedNodeEdgePointownedNodeEdgePointUuidGetUpdated(
            @io.swagger.v3.oas.annotations.Parameter(description = "Id of topology", required = true) @PathVariable("uuid") String uuid,
            @io.swagger.v3.oas.annotations.Parameter(description = "Id of node", required = true) @PathVariable("node-uuid") String nodeUuid,
            @io.swagger.v3.oas.annotations.Parameter(description = "Id of owned-node-edge-point", required = true) @PathVariable("owned-node-edge-point-uuid") String ownedNodeEdgePointUuid,
            @io.swagger.v3.oas.annotations.Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded" ) @RequestParam(required = false) String depth,
            @io.swagger.v3.oas.annotations.Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040" ) @RequestParam(required = false) String fields);

    /**
     * Returns one name-and-value entry on an edge point. It selects the entry through a
     * `name={inter-domain-plug-id}` segment appended to the edge point path, so four path
     * variables must all bind before the method runs. The operation description lists two
     * permitted names, but the parameter is an unrestricted `String` here and any value in that
     * segment reaches the handler. A request whose last segment begins with something other than
     * `name=` matches none of these mappings instead of falling back to the edge point lookup.
     */
    @Operation(
            operationId = "GetInterDomainPlugId",
            summary = "returns tapi.common.TapiCommonNameAndValue ",
            tags = { "tapi-topology" },
            description = "This API will retrieve the details of the inter-domain-plug-id for OTSi owned node edge point from a given topology instance and the given node instance.<br> Note, inter-domain-plug-id is applicable only on managed node OTSi NEP that is connected to External NE. <br> Allowed values for inter-domain-plug-id : plug-id-inter-domain-local-id, plug-id-inter-domain-remote-id",

            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "tapi.common.TapiCommonNameAndValue"
                    ),
                    @ApiResponse(responseCode = "500", description = "Internal server error")
            }
    )
    @RequestMapping(
            value = {
                    "/data/tapi-common:context/tapi-topology:topology-context/topology={uuid}/node={node-uuid}/owned-node-edge-point={owned-node-edge-point-uuid}/name={inter-domain-plug-id}/",
                    "/data/tapi-common:context/tapi-topology:topology-context/topology={uuid}/node={node-uuid}/owned-node-edge-point={owned-node-edge-point-uuid}/name={inter-domain-plug-id}"
            },
            produces = "application/yang-data+json",
            method = RequestMethod.GET
    )
    ResponseEntity<TapiCommonNameAndValueWrapper> dataContextTopologyuuidNodenodeUuidOwnedNodeEdgePointownedNodeEdgePointUuidInterDomainIdGetUpdated(
            @io.swagger.v3.oas.annotations.Parameter(description = "Id of topology", required = true) @PathVariable("uuid") String uuid,
            @io.swagger.v3.oas.annotations.Parameter(description = "Id of node", required = true) @PathVariable("node-uuid") String nodeUuid,
            @io.swagger.v3.oas.annotations.Parameter(description = "Id of owned-node-edge-point", required = true) @PathVariable("owned-node-edge-point-uuid") String ownedNodeEdgePointUuid,
            @io.swagger.v3.oas.annotations.Parameter(description = "Id of inter-domain-plug-id", required = true) @PathVariable("inter-domain-plug-id") String interDomainPlugId,
            @io.swagger.v3.oas.annotations.Parameter(description = "Depth of the response tree. Supported values: 1 – 65535, unbounded" ) @RequestParam(required = false) String depth,
            @io.swagger.v3.oas.annotations.Parameter(description = "Fields for filtering the response tree. For supported values and usage, please refer to RFC8040" ) @RequestParam(required = false) String fields);

}
