/*
 * Serves read-only REST views of a topology context and its parts: the whole context, the network
 * topology service, a topology by uuid, and a link, node, owned node edge point or name under it.
 * Spring registers the class only when the tapiVersion property equals Tapi213; if the property is
 * absent, the bean is not created. Every handler parses the depth string into
 * TapiObjectDepthEnumType. Above DEPTH_1 it asks ServiceHandlerImpl for the object with the
 * decremented depth; otherwise it answers with an empty model object. The two streaming handlers
 * first compare the network size with a high water mark and return a ResponseBodyEmitter, while
 * the others wrap one model object in a ResponseEntity with status OK.
 */
package com.nokia.nrct.tapi.topology.newcontroller;

import com.nokia.nrct.tapi.common.annotation.SyncInterceptor;
import com.nokia.nrct.tapi.common.userexceptions.ScalabilityControlException;
import com.nokia.nrct.tapi.common.uuid.utils.TapiContextApiScalabilityControl;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.controller.service.impl.ServiceHandlerImpl;
import com.nokia.nrct.tapi.controller.service.impl.TapiSameCallBlocking;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValueWrapper;
import com.nokia.nrct.tapi.model.model.TapiTopologyLink;
import com.nokia.nrct.tapi.model.model.TapiTopologyLinkWrapper;
import com.nokia.nrct.tapi.model.model.TapiTopologyNetworkTopologyService;
import com.nokia.nrct.tapi.model.model.TapiTopologyNetworkTopologyServiceWrapper;
import com.nokia.nrct.tapi.model.model.TapiTopologyNode;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeOwnedNodeEdgePoint;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeOwnedNodeEdgePointWrapper;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopology;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopologyContext;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopologyContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopologyNodeWrapper;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopologycontextTopologyWrapper;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * Rest endpoint for the tapi topology information.
 *
 *
 */
@RestController("tapi-topology-data")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class DataApiController implements DataApi {
	
	
	
	/**
	 * Looked up by the name NRCT_Controller rather than by class, so logging configuration must
	 * target that name to change its level.
	 */
	private static final Logger log = LoggerFactory.getLogger("NRCT_Controller");
	
	@Autowired
	private ServiceHandlerImpl serviceHandlerImpl;
	
	
	/**
	 * Spring injects a proxy that resolves to the current request, so this singleton controller
	 * can read the URI of each call.
	 */
	@Autowired
	private HttpServletRequest request;
	
	/**
	 * Only the context and network topology service handlers use it, bracketing their work between
	 * processApiRequest and completeApiRequest.
	 */
	@Autowired
	private TapiSameCallBlocking tapiSameCallBlocking;
	
	/**
	 * Supplies the network size that the two streaming handlers compare with
	 * scalabilityWaterMarkHigh before building any response.
	 */
	@Autowired
	private TapiContextApiScalabilityControl scalabilityControl;
	
	/**
	 * The check is strictly greater-than, so a fetched size of 1000000 still passes and 1000001 is
	 * refused.
	 */
	private final static int SCALABILITY_CONTROL_WATER_MARK_MAX = 1000000;
	
	
	
	/**
	 * Not reassigned in this class, so it stays at the maximum.
	 */
	private int scalabilityWaterMarkHigh = SCALABILITY_CONTROL_WATER_MARK_MAX;


	/**
	 * Method for retrieve en entire updated topologyContext object.
	 */
	@Override
	public ResponseEntity<ResponseBodyEmitter> dataContextTopologyContextGetUpdated(String depth, String fields,
			Boolean chunked) {
		
		// A missing chunked parameter arrives as null, and defaulting it to false keeps the later
		// if (chunked) from throwing a NullPointerException on unboxing.
		if (chunked == null) {
			chunked = false;
		}

		// Runs before processApiRequest and outside the try, so a refused oversized request calls
		// neither processApiRequest nor completeApiRequest.
		int networkSize= scalabilityControl.fetchNetworkSize();
		if (networkSize > scalabilityWaterMarkHigh){
			String lMsg = String.format("Physical ports in the network exceeds the high water mark %d. bulk-inventory API must be used to get the context.",scalabilityWaterMarkHigh);
			throw new ScalabilityControlException(lMsg);
		}
		// getRequestURI excludes the query string, which is why fields and depth are passed to
		// processApiRequest separately.
		String apiKey = request.getRequestURI();

		// Captured before the try so the finally block can hand it to completeApiRequest.
		String fullUrl = tapiSameCallBlocking.getFullUrl(request);

		// Paired with completeApiRequest using the same apiKey, fields and depth. It sits before
		// the try, so the finally runs only once this call has returned.
		tapiSameCallBlocking.processApiRequest(apiKey, fields, depth);

		try {
			log.info("Method : GET /data/tapi-common:context/tapi-topology:topology-context/");

			// The parsed depth decides whether any nested content is fetched at all.
			TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);

			TapiTopologyTopologyContextWrapper topoContextWrapper = new TapiTopologyTopologyContextWrapper();
			ResponseBodyEmitter emitter = new ResponseBodyEmitter();

			// Above DEPTH_1 the content comes from the service handler with the decremented depth.
			// At DEPTH_1 or below, only an empty container is sent.
			if (lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {

				ResponseEntity<ResponseBodyEmitter> lResponse = serviceHandlerImpl.getTapiTopologyContext(lDepthEnum.decrement(), fields, chunked);
				// A refused request (no emitter) keeps the 429 of the service handler.
				if (lResponse.getBody() == null) {
					return lResponse;
				}
				emitter = lResponse.getBody();

			} else {
				// At shallow depth an empty context is streamed as a single message and the
				// emitter is closed at once, so the service handler is never called.
				TapiTopologyTopologyContext tapiTopologyTopologyContext = new TapiTopologyTopologyContext();
				if (chunked){
					// In chunked mode the lone chunk is flagged as last, which marks the stream as
					// ending here.
					tapiTopologyTopologyContext.setIsLastChunk(true);
				}
				topoContextWrapper.setTapiTopologytopologyContext(tapiTopologyTopologyContext);
				try {
					emitter.send(topoContextWrapper);
					emitter.complete();
				} catch (Exception e) {
					log.warn("Exception while populating TopologyContext : {}", e.getMessage());
					// Completing with the error ends the asynchronous response instead of leaving
					// it open.
					emitter.completeWithError(e);
				}

			}

			// The emitter is returned while its content may still be sent, because
			// ResponseBodyEmitter writes asynchronously after the handler returns.
			ResponseEntity<ResponseBodyEmitter> tapiTopologyContext = new ResponseEntity<ResponseBodyEmitter>(emitter,
					HttpStatus.OK);
			if (log.isInfoEnabled()) {
				log.info("Response Status = {}", tapiTopologyContext.getStatusCode());

			}
			return tapiTopologyContext;
		} finally {
			// Runs on every exit from the try, including the early return of a refused response
			// and any exception.
			tapiSameCallBlocking.completeApiRequest(apiKey, fields, depth, fullUrl);
		}
	}


	/**
	 * To get the updated Network Topology.
	 * 
	 */

	@Override
	@SyncInterceptor
	public ResponseEntity<TapiTopologyNetworkTopologyServiceWrapper> dataContextNwTopologyServiceGetUpdated(String depth,
			String fields) {

		// Unlike the context handler, there is no network size check here, only the same URI,
		// fields and depth bracketing.
		String apiKey = request.getRequestURI();

		String fullUrl = tapiSameCallBlocking.getFullUrl(request);

		tapiSameCallBlocking.processApiRequest(apiKey, fields, depth);

		try {
			log.info("Method: GET /data/tapi-common:context/tapi-topology:topology-context/nw-topology-service/");

			TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);

			TapiTopologyNetworkTopologyServiceWrapper topoNetworkServiceWrapper = new TapiTopologyNetworkTopologyServiceWrapper();

			if (lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {

				// Only the body of the service handler's response is kept. Its status is replaced
				// by OK below.
				topoNetworkServiceWrapper.setNwTopologyService(serviceHandlerImpl.getTapiTopologyNetworkTopologyService(lDepthEnum.decrement(), fields).getBody());

			} else {

				// At DEPTH_1 or below, the wrapper holds an empty service object rather than
				// nothing.
				topoNetworkServiceWrapper.setNwTopologyService(new TapiTopologyNetworkTopologyService());
			}
			ResponseEntity<TapiTopologyNetworkTopologyServiceWrapper> tapiTopologyNetworkTopologyService = new ResponseEntity<>(
					topoNetworkServiceWrapper, HttpStatus.OK);

			if (log.isDebugEnabled()) {
				// The whole ResponseEntity goes only to debug, since its toString includes the
				// body as well as the status.
				log.debug("Response = {}", tapiTopologyNetworkTopologyService);

			}
			if (log.isInfoEnabled()) {
				log.info("Response Status = {}", tapiTopologyNetworkTopologyService.getStatusCode());

			}

			return tapiTopologyNetworkTopologyService;
		} finally {
			tapiSameCallBlocking.completeApiRequest(apiKey, fields, depth, fullUrl);
		}
	}

	/**
	 * To Get the updated topology by topology UUID.
	 * 
	 * @param uuid Id of topology(String)(Required)
	 * @return emitter streaming the topology (ResponseBodyEmitter)
	 */
	@Override
	@SyncInterceptor
	public ResponseEntity<ResponseBodyEmitter> dataContextTopologyuuidGetUpdated(
			@Parameter(description = "Id of topology", required = true) @PathVariable("uuid") String uuid,
			String depth, String fields, Boolean chunked) {

		log.info("Method: GET /data/context/topology-context/topology=" + uuid);
		
		// Defaults a missing flag before the unboxing in if (chunked) further down.
		if (chunked == null) {
			chunked = false;
		}
		// Scalability control
		int networkSize= scalabilityControl.fetchNetworkSize();
		// Same strict comparison as in the context handler. It runs before any emitter is created,
		// so a refused call streams nothing.
		if (networkSize > scalabilityWaterMarkHigh){
			String lMsg = String.format("Physical ports in the network exceeds " + 
					"the high water mark %d. bulk-inventory API must be used to get the context.",scalabilityWaterMarkHigh);
			throw new ScalabilityControlException(lMsg);
		}

		// No processApiRequest and completeApiRequest pair wraps this handler, so
		// TapiSameCallBlocking is not consulted here.
		TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);

		// Created up front but filled and sent only in the shallow branch.
		TapiTopologyTopologycontextTopologyWrapper topoWrapper = new TapiTopologyTopologycontextTopologyWrapper();
		ResponseBodyEmitter emitter = new ResponseBodyEmitter();

		if (lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {

			// The uuid selects the topology, and chunked is forwarded so the service handler
			// shapes the stream itself.
			ResponseEntity<ResponseBodyEmitter> lResponse = serviceHandlerImpl.getTapiTopologyById(uuid, lDepthEnum.decrement(), fields, chunked);
			// A refused request (no emitter) keeps the 429 of the service handler.
			if (lResponse.getBody() == null) {
				return lResponse;
			}
			emitter = lResponse.getBody();

		} else {

			// At DEPTH_1 or below, an empty topology is sent as the only message.
			topoWrapper.setTopology(new TapiTopologyTopology());
			// Here the last-chunk flag is set on the wrapper, whereas the context handler sets it
			// on the inner context object.
			if (chunked) {
				topoWrapper.setIsLastChunk(true);
			}
			try {
				emitter.send(topoWrapper);
				emitter.complete();
			} catch (IOException e) {
				log.warn("Exception while populating topology context with uuid : {0}", e);
			}

		}

		ResponseEntity<ResponseBodyEmitter> tapiTopology = new ResponseEntity<>(emitter, HttpStatus.OK);

		log.info("Response Status = {}", tapiTopology.getStatusCode());

		return tapiTopology;

	}

	/**
	 * To get updated topology link with link UUID.
	 * 
	 * @param uuid = Id of topology(String)(Required)
	 * @param linkUuid = Id of link(String)(Required)
	 * @return linkWrapper = ( TapiTopologyLinkWrapper )
	 */
	@Override
	@SyncInterceptor
	public ResponseEntity<TapiTopologyLinkWrapper> dataContextTopologyuuidLinklinkUuidGetUpdated(
			@Parameter(description = "Id of topology", required = true) @PathVariable("uuid") String uuid,
			@Parameter(description = "Id of link", required = true) @PathVariable("link-uuid") String linkUuid,
			String depth, String fields) {

		// The guard skips building the varargs array when info logging is off.
		if (log.isInfoEnabled()) {
			log.info("Method : GET /data/tapi-common:context/tapi-topology:topology-context/topology={}/link={}/", uuid,
					linkUuid);

		}

		TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);

		TapiTopologyLinkWrapper linkWrapper = new TapiTopologyLinkWrapper();

		if (lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {

			// The lookup needs both the topology uuid and the link uuid, while fields is passed
			// through unchanged.
			linkWrapper
					.setLink(serviceHandlerImpl.getTapiTopologyLink(uuid, linkUuid, lDepthEnum.decrement(), fields).getBody());

		} else {

			// A shallow request gets an empty link without any lookup, so the uuids are not
			// checked at this depth.
			linkWrapper.setLink(new TapiTopologyLink());
		}

		ResponseEntity<TapiTopologyLinkWrapper> contextTopologyLink = new ResponseEntity<>(linkWrapper, HttpStatus.OK);

		if (log.isDebugEnabled()) {
			log.debug("Response = {}", contextTopologyLink);

		}

		if (log.isInfoEnabled()) {
			log.info("Response Status = {}", contextTopologyLink.getStatusCode());
		}

		return contextTopologyLink;
	}

	/**
	 * To get the updated topology node with Node UUID.
	 * 
	 * @param uuid = Id of topology (String)(Required)
	 * @param nodeUuid = Id of node (String)(Required)
	 * @return nodeWrapper = (TapiTopologyTopologyNodeWrapper)
	 */
	@Override
	@SyncInterceptor
	public ResponseEntity<TapiTopologyTopologyNodeWrapper> dataContextTopologyuuidNodenodeUuidGetUpdated(
			String uuid, String nodeUuid, String depth, String fields) {

		if (log.isInfoEnabled()) {
			log.info("Method : GET /data/tapi-common:context/tapi-topology:topology-context/topology={}/node={}/", uuid,
					nodeUuid);
		}

		TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);

		TapiTopologyTopologyNodeWrapper nodeWrapper = new TapiTopologyTopologyNodeWrapper();

		if (lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {

			// The node is located by topology uuid and node uuid, with the decremented depth, and
			// only the response body is kept.
			nodeWrapper
					.setNode(serviceHandlerImpl.getTapiTopologyNode(uuid, nodeUuid, lDepthEnum.decrement(), fields).getBody());

		} else {

			// Empty node at DEPTH_1 or below, where uuid and nodeUuid are not used.
			nodeWrapper.setNode(new TapiTopologyNode());
		}

		ResponseEntity<TapiTopologyTopologyNodeWrapper> contextTopologyNode = new ResponseEntity<>(nodeWrapper,
				HttpStatus.OK);

		if (log.isDebugEnabled()) {

			log.debug("Response = {}", contextTopologyNode);

		}

		if (log.isInfoEnabled()) {

			log.info("Response Status = {}", contextTopologyNode.getStatusCode());
		}

		return contextTopologyNode;

	}

	/**
	 * To get the owned node edge point by Topology UUID && Node UUID && node-edge-point UUID
	 * 
	 * @param uuid = Id of topology (String)(Required)
	 * @param nodeUuid = Id of node (String)(Required)
	 * @param ownedNodeEdgePointUuid  = Id of owned-node-edge-point (String)(Required)
	 * @return nepWrapper = (TapiTopologyNodeOwnedNodeEdgePointWrapper)
	 */

	@Override
	@SyncInterceptor
	public ResponseEntity<TapiTopologyNodeOwnedNodeEdgePointWrapper> dataContextTopologyuuidNodenodeUuidOwnedNodeEdgePointownedNodeEdgePointUuidGetUpdated(
			@Parameter(description = "Id of topology", required = true) @PathVariable("uuid") String uuid,
			@Parameter(description = "Id of node", required = true) @PathVariable("node-uuid") String nodeUuid,
			@Parameter(description = "Id of owned-node-edge-point", required = true) @PathVariable("owned-node-edge-point-uuid") String ownedNodeEdgePointUuid,
			String depth, String fields) {

		if (log.isInfoEnabled()) {
			log.info("Method : GET /data/tapi-common:context/tapi-topology:topology-context/topology={}/node={}/owned-node-edge-point={}/",
					uuid, nodeUuid, ownedNodeEdgePointUuid);
		}

		TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);

		TapiTopologyNodeOwnedNodeEdgePointWrapper nepWrapper = new TapiTopologyNodeOwnedNodeEdgePointWrapper();

		if (lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {

			// The three uuids are passed in path order: topology, node, then owned node edge
			// point.
			nepWrapper.setOwnedNodeEdgePoint(serviceHandlerImpl
					.getTapiOwnedNodeEdgePoint(uuid, nodeUuid, ownedNodeEdgePointUuid, lDepthEnum.decrement(), fields).getBody());

		} else {

			// At shallow depth an empty edge point is returned, and none of the uuids are used.
			nepWrapper.setOwnedNodeEdgePoint(new TapiTopologyNodeOwnedNodeEdgePoint());
		}

		ResponseEntity<TapiTopologyNodeOwnedNodeEdgePointWrapper> contextOwnedNodeEdgePoint = new ResponseEntity<>(
				nepWrapper, HttpStatus.OK);

		if (log.isDebugEnabled()) {

			log.debug("Response = {}", contextOwnedNodeEdgePoint);
		}

		if (log.isInfoEnabled()) {

			log.info("Response Status = {}", contextOwnedNodeEdgePoint.getStatusCode());

		}

		return contextOwnedNodeEdgePoint;

	}

	/**
	 * To get the inter-domain-plug-id by Topology UUID && Node UUID && node-edge-point UUID && interDomainPlugId
	 * 
	 * @param uuid = Id of topology (String)(Required)
	 * @param nodeUuid = Id of node (String)(Required)
	 * @param ownedNodeEdgePointUuid  = Id of owned-node-edge-point (String)(Required)
	 * @param interDomainPlugId = Id of inter-domain-plugId (String)(Required)
	 * @return plugId = (TapiCommonNameAndValueWrapper)
	 */

	@Override
	public ResponseEntity<TapiCommonNameAndValueWrapper> dataContextTopologyuuidNodenodeUuidOwnedNodeEdgePointownedNodeEdgePointUuidInterDomainIdGetUpdated(
			String uuid, String nodeUuid, String ownedNodeEdgePointUuid,
			String interDomainPlugId, String depth, String fields) {

		log.info("Method : GET /data/tapi-common:context/tapi-topology:topology-context/topology={}/node={}/owned-node-edge-point={}/name={inter-domain-plug-id}/",
				uuid, nodeUuid, ownedNodeEdgePointUuid, interDomainPlugId);

		TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.getValue(depth, log);

		TapiCommonNameAndValueWrapper nameWrapper = new TapiCommonNameAndValueWrapper();

		if (lDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {

			// The name entry is fetched with the four path values, interDomainPlugId last, and set
			// as the wrapper's name.
			nameWrapper.setName(serviceHandlerImpl.getInterDomainPlugId(uuid, nodeUuid, ownedNodeEdgePointUuid,
					interDomainPlugId, lDepthEnum.decrement(), fields).getBody());

		} else {

			// At DEPTH_1 or below, an empty name-and-value pair is returned.
			nameWrapper.setName(new TapiCommonNameAndValue());

		}

		// The status is always OK. As in the other single-object handlers, the service handler's
		// own status is discarded.
		ResponseEntity<TapiCommonNameAndValueWrapper> plugId = new ResponseEntity<>(nameWrapper, HttpStatus.OK);

		if (log.isDebugEnabled()) {

			log.debug("Response = {}", plugId);
		}

		log.info("Response Status = {}", plugId.getStatusCode());

		return plugId;

	}

	

}
