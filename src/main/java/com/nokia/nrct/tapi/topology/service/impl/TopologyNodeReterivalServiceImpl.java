/*
 * Answers node, owned-edge-point and name lookups by delegating to TapiTopologyContextUtils, and
 * turns a null result into a new, empty model object after logging the miss at info level. The
 * inter-domain plug id lookup reads the edge point's name list and returns the first entry whose
 * value-name matches the given id.
 */
package com.nokia.nrct.tapi.topology.service.impl;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiTopologyNode;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeOwnedNodeEdgePoint;
import com.nokia.nrct.tapi.topology.dao.impl.TapiTopologyContextUtils;
import com.nokia.nrct.tapi.topology.service.I_TopologyNodeReterivalService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

@Service
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TopologyNodeReterivalServiceImpl implements I_TopologyNodeReterivalService {

	private static final Logger log = LoggerFactory.getLogger(TopologyNodeReterivalServiceImpl.class);

	@Autowired
	private TapiTopologyContextUtils tapiTopologyContextUtils;

	@Override
	public TapiTopologyNode getTapiTopologyNode(String topologyUuid, String nodeUuid,
			TapiObjectDepthEnumType depth) {
		TapiTopologyNode lNode = tapiTopologyContextUtils.buildNode(topologyUuid, nodeUuid, depth);
		// Null from buildNode is treated as an unknown node or topology, not as an error.
		if (lNode == null) {
			log.info("No node {} in topology {}", nodeUuid, topologyUuid);
			return new TapiTopologyNode();
		}
		return lNode;
	}

	@Override
	public TapiTopologyNodeOwnedNodeEdgePoint getTapiOwnedNodeEdgePoint(String topologyUuid, String nodeUuid,
			String nepUuid, TapiObjectDepthEnumType depth) {
		TapiTopologyNodeOwnedNodeEdgePoint lNep = tapiTopologyContextUtils.buildOwnedNodeEdgePoint(topologyUuid,
				nodeUuid, nepUuid, depth);
		// Null here covers an unknown edge point as well as an unknown node or topology; each case
		// gets the same empty object.
		if (lNep == null) {
			log.info("No owned node edge point {} in node {} of topology {}", nepUuid, nodeUuid, topologyUuid);
			return new TapiTopologyNodeOwnedNodeEdgePoint();
		}
		return lNep;
	}

	@Override
	public TapiCommonNameAndValue getInterDomainPlugId(String topologyUuid, String nodeUuid, String nepUuid,
			String interDomainPlugId, TapiObjectDepthEnumType depth) {
		List<TapiCommonNameAndValue> lNames = tapiTopologyContextUtils.getNodeEdgePointNames(topologyUuid, nodeUuid,
				nepUuid);
		// A null name list or a null id skips the scan. Calling equals on the id, not on the
		// entry, lets entries with a null value-name be passed over without failing.
		if (lNames != null && interDomainPlugId != null) {
			for (TapiCommonNameAndValue lName : lNames) {
				// The first match wins: with value-names [A, B, A] and id A, the first A entry is
				// returned.
				if (interDomainPlugId.equals(lName.getValueName())) {
					return lName;
				}
			}
		}
		log.info("No {} on owned node edge point {} of node {} in topology {}", interDomainPlugId, nepUuid, nodeUuid,
				topologyUuid);
		// The same empty entry answers both an unknown edge point and one without this value-name.
		return new TapiCommonNameAndValue();
	}
}
