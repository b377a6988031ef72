package com.nokia.nrct.tapi.connectivity.service;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList;

import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * Reads connections, connectivity services and connection end points. The depth given is the
 * depth of the returned object; an unknown uuid gives an empty object.
 */
public interface I_ConnectivityReterivalService {

	/**
	 * Never null: an unknown uuid gives a new, empty connection instead of an exception.
	 */
	TapiConnectivityConnection getConnectionById(String uuid, TapiObjectDepthEnumType depth);

	TapiConnectivityConnectivitycontextConnectivityService getTapiConnectivityConnectivityService(String uuid,
			TapiObjectDepthEnumType depth);

	/**
	 * A cepUuid narrows the read to that one end point. When nothing matches, an empty end point
	 * is returned.
	 */
	TapiConnectivityCeplistConnectionEndPoint getConnectionEndPointDetailsById(String topologyUuid, String nodeUuid,
			String nepUuid, String cepUuid, TapiObjectDepthEnumType depth);

	/**
	 * The depth counts the returned list itself. At depth 1 or below, the list holds no end
	 * points.
	 */
	TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList getConnectionEndPointDetailsByNEPId(
			String topologyUuid, String nodeUuid, String nepUuid, TapiObjectDepthEnumType depth);

	/**
	 * Sends the connectivity context (filtered by the fields) to the returned emitter and
	 * completes it; chunked, one context per chunk with only the last flagged is-last-chunk.
	 * With skipUuidShortcut false a uuid-only fields request is answered from the uuid lists.
	 */
	ResponseBodyEmitter getTapiConnectivityTapiContextDetails(TapiObjectDepthEnumType depth, String fields,
			boolean skipUuidShortcut, Boolean chunked);
}
