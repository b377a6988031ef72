package com.nokia.nrct.tapi.topology.service;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiTopologyNode;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeOwnedNodeEdgePoint;

/**
 * Reads nodes and their owned node edge points. Results are built to the depth and not filtered
 * (the caller filters); an unknown uuid gives an empty object.
 */
public interface I_TopologyNodeReterivalService {

	/**
	 * Never null. The node is looked up within the given topology.
	 */
	TapiTopologyNode getTapiTopologyNode(String topologyUuid, String nodeUuid, TapiObjectDepthEnumType depth);

	/**
	 * Never null. The edge point is looked up under the given node of the given topology.
	 */
	TapiTopologyNodeOwnedNodeEdgePoint getTapiOwnedNodeEdgePoint(String topologyUuid, String nodeUuid,
			String nepUuid, TapiObjectDepthEnumType depth);

	/** The name entry of the edge point whose value-name is the given inter-domain plug id. */
	TapiCommonNameAndValue getInterDomainPlugId(String topologyUuid, String nodeUuid, String nepUuid,
			String interDomainPlugId, TapiObjectDepthEnumType depth);
}
