package com.nokia.nrct.tapi.topology.service;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiTopologyNetworkTopologyService;

import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * Reads the topology context, its network topology service and its topologies.
 */
public interface I_TopologyReterivalService {

	/** The network topology service, built to the depth; not filtered (the caller filters). */
	TapiTopologyNetworkTopologyService getTapiTopologyNetworkTopologyService(TapiObjectDepthEnumType depth,
			String fields);

	/**
	 * Sends the filtered topology context (TapiTopologyTopologyContextWrapper) to the returned
	 * emitter and completes it; chunked, one context per chunk of nodes/links, only the last
	 * flagged is-last-chunk. Null when the request is not accepted (the caller answers 429).
	 */
	ResponseBodyEmitter getTapiTopologyContext(TapiObjectDepthEnumType depth, String fields, boolean chunked);

	/**
	 * Sends the filtered topology (TapiTopologyTopologycontextTopologyWrapper) to the returned
	 * emitter and completes it, chunked as getTapiTopologyContext. Null when the request is not
	 * accepted (the caller answers 429).
	 */
	ResponseBodyEmitter getTapiTopologyById(String topologyUuid, TapiObjectDepthEnumType depth, String fields,
			boolean chunked);
}
