package com.nokia.nrct.tapi.topology.dao.impl;

import com.nokia.nrct.tapi.common.uuid.utils.FieldsFilter;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.common.uuid.utils.TapiRestFields;
import com.nokia.nrct.tapi.model.model.TapiCommonContext;
import com.nokia.nrct.tapi.model.model.TapiCommonContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiTopologyLink;
import com.nokia.nrct.tapi.model.model.TapiTopologyLink.NodeEdgePointRef;
import com.nokia.nrct.tapi.model.model.TapiTopologyNetworkTopologyService;
import com.nokia.nrct.tapi.model.model.TapiTopologyNetworkTopologyService.TopologyRef;
import com.nokia.nrct.tapi.model.model.TapiTopologyNode;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeOwnedNodeEdgePoint;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopology;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopologyContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * Builds topology objects from the store, as deep as the depth asks.
 * <p>
 * Depth rule: an object built with depth n carries its own leaves (uuid, layer-protocol-name);
 * its lists of child objects (name, node, link, owned-node-edge-point, node-edge-point,
 * topology refs) only when n is above 1, each child built with n - 1. The topology context counts
 * as a level of its own, as the connectivity and physical contexts do: built with depth n, it holds
 * its topologies and its nw-topology-service only when n is above 1, each built with n - 1.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiTopologyContextUtils {

	private static final Logger log = LoggerFactory.getLogger(TapiTopologyContextUtils.class);

	@Autowired
	private TapiTopologyTransaction tapiTopologyTransaction;

	@Autowired
	private FieldsFilter fieldsFilter;

	/**
	 * The topology context of the whole network. The callers pass the full node and link uuid
	 * lists, so every row is read in one pass each, with no IN list. The fields are not applied
	 * here: the callers filter the result.
	 */
	public TapiTopologyTopologyContext prepareTopologyContext(List<String> nodeUuids, List<String> linkUuids,
			TapiObjectDepthEnumType depth, String fields) {
		log.debug("prepareTopologyContext: {} nodes, {} links, depth {}, fields {}", size(nodeUuids),
				size(linkUuids), depth, fields);
		// Null lists stand for every node and link: buildTopologyContext reads a null list as all
		// of them. The given lists only appear in the log counts.
		return buildTopologyContext(null, null, null, depth);
	}

	/**
	 * The topology context holding one chunk of nodes and links: every topology with its own
	 * members, and its nodes and links among the given uuids. Empty lists give the topologies and
	 * the nw-topology-service with no nodes or links. The fields are not applied here.
	 */
	public TapiTopologyTopologyContext prepareTapiTopologyContext(List<String> nodeUuids, List<String> linkUuids,
			TapiObjectDepthEnumType depth, String fields) {
		log.debug("prepareTapiTopologyContext: {} nodes, {} links, depth {}, fields {}", size(nodeUuids),
				size(linkUuids), depth, fields);
		// The lists are passed on as IN lists, so they must not exceed one chunk.
		return buildTopologyContext(null, nodeUuids, linkUuids, depth);
	}

	/**
	 * Builds a topology context: the nw-topology-service (whole network only) and the topologies
	 * (one when topologyUuid is given), with the nodes and links among the given uuids (sent as IN
	 * lists, so one chunk at most); a null list takes all of them. The whole network's context
	 * takes one level of the depth; the one topology asked for by uuid is built with the depth.
	 */
	public TapiTopologyTopologyContext buildTopologyContext(String topologyUuid, Collection<String> nodeUuids,
			Collection<String> linkUuids, TapiObjectDepthEnumType depth) {
		TapiTopologyTopologyContext lContext = new TapiTopologyTopologyContext();
		if (topologyUuid == null) {
			// At depth 1 the whole network's context is that level itself, so it comes back empty.
			if (!depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				return lContext;
			}
			// For example, depth 3: the service and topologies are built with 2, their nodes and
			// links with 1, which gives leaves only.
			depth = depth.decrement();
			lContext.setNwTopologyService(buildNwTopologyService(depth));
		}
		List<TapiTopologyTopology> lTopologies = tapiTopologyTransaction.getTopologies(topologyUuid);
		lContext.setTopology(lTopologies);
		// Returning here leaves the topologies' name, node and link lists unset, not empty.
		if (lTopologies.isEmpty() || !depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			return lContext;
		}
		TapiObjectDepthEnumType lChild = depth.decrement();
		// One query reads the names of all topologies, keyed by owner uuid.
		Map<String, List<TapiCommonNameAndValue>> lNames = tapiTopologyTransaction
				.getNames(TapiTopologyTransaction.TOPOLOGY_TABLE, topologyUuid, null, null, null);
		Map<String, List<TapiTopologyNode>> lNodes = readNodes(topologyUuid, nodeUuids, lChild);
		Map<String, List<TapiTopologyLink>> lLinks = readLinks(topologyUuid, linkUuids, lChild);
		for (TapiTopologyTopology lTopology : lTopologies) {
			// listOf gives every topology empty lists where no rows exist, so all three lists are
			// always set at this depth.
			lTopology.setName(listOf(lNames.get(lTopology.getUuid())));
			lTopology.setNode(listOf(lNodes.get(lTopology.getUuid())));
			lTopology.setLink(listOf(lLinks.get(lTopology.getUuid())));
		}
		return lContext;
	}

	/** The network topology service, or null when the store has none. */
	public TapiTopologyNetworkTopologyService buildNwTopologyService(TapiObjectDepthEnumType depth) {
		TapiTopologyNetworkTopologyService lService = tapiTopologyTransaction.getNwTopologyService();
		// A null service is returned as is. At depth 1 it carries its leaves only.
		if (lService == null || !depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			return lService;
		}
		lService.setName(listOf(tapiTopologyTransaction
				.getNames(TapiTopologyTransaction.NW_TOPOLOGY_SERVICE_TABLE, null, null, null, lService.getUuid())
				.get(lService.getUuid())));
		List<TopologyRef> lRefs = new ArrayList<>();
		// The refs hold only uuids and cover every topology, whatever the node and link lists.
		for (TapiTopologyTopology lTopology : tapiTopologyTransaction.getTopologies(null)) {
			TopologyRef lRef = new TopologyRef();
			lRef.setTopologyUuid(lTopology.getUuid());
			lRefs.add(lRef);
		}
		lService.setTopology(lRefs);
		return lService;
	}

	/** One node of one topology, or null when there is none. */
	public TapiTopologyNode buildNode(String topologyUuid, String nodeUuid, TapiObjectDepthEnumType depth) {
		List<TapiTopologyNode> lNodes = readNodes(topologyUuid, Collections.singletonList(nodeUuid), depth)
				.get(topologyUuid);
		// Only rows of the one node uuid are read, so the first node of the topology is that node.
		return lNodes == null ? null : lNodes.get(0);
	}

	/** One link of one topology, or null when there is none. */
	public TapiTopologyLink buildLink(String topologyUuid, String linkUuid, TapiObjectDepthEnumType depth) {
		List<TapiTopologyLink> lLinks = readLinks(topologyUuid, Collections.singletonList(linkUuid), depth)
				.get(topologyUuid);
		return lLinks == null ? null : lLinks.get(0);
	}

	/** One owned node edge point of one node, or null when there is none. */
	public TapiTopologyNodeOwnedNodeEdgePoint buildOwnedNodeEdgePoint(String topologyUuid, String nodeUuid,
			String nepUuid, TapiObjectDepthEnumType depth) {
		// Keyed by node uuid. nepUuid narrows the read to that one edge point.
		List<TapiTopologyNodeOwnedNodeEdgePoint> lNeps = tapiTopologyTransaction
				.getOwnedNodeEdgePoints(topologyUuid, Collections.singletonList(nodeUuid), nepUuid).get(nodeUuid);
		if (lNeps == null) {
			return null;
		}
		TapiTopologyNodeOwnedNodeEdgePoint lNep = lNeps.get(0);
		// Names are added only above depth 1, as for every other object.
		if (depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			lNep.setName(listOf(getNodeEdgePointNames(topologyUuid, nodeUuid, nepUuid)));
		}
		return lNep;
	}

	/** The name list of one owned node edge point; null when it has none or does not exist. */
	public List<TapiCommonNameAndValue> getNodeEdgePointNames(String topologyUuid, String nodeUuid,
			String nepUuid) {
		return tapiTopologyTransaction.getNames(TapiTopologyTransaction.NODE_EDGE_POINT_TABLE, topologyUuid,
				"node_uuid", Collections.singletonList(nodeUuid), nepUuid).get(nepUuid);
	}

	/**
	 * The node with only the uuids of its owned node edge points, for the request of exactly
	 * fields=owned-node-edge-point/uuid. An unknown node gives an empty node.
	 */
	public TapiTopologyNode getTopologyNodeWithOwnedNodeEdgePointUuids(String nodeUuid) {
		TapiTopologyNode lNode = new TapiTopologyNode();
		// The existence check comes first, so an unknown node gives an empty node rather than one
		// with an empty edge-point list.
		if (tapiTopologyTransaction.getNodes(null, Collections.singletonList(nodeUuid)).isEmpty()) {
			return lNode;
		}
		List<TapiTopologyNodeOwnedNodeEdgePoint> lNeps = new ArrayList<>();
		for (TapiTopologyNodeOwnedNodeEdgePoint lNep : listOf(tapiTopologyTransaction
				.getOwnedNodeEdgePoints(null, Collections.singletonList(nodeUuid), null).get(nodeUuid))) {
			lNeps.add(uuidOnly(lNep.getUuid()));
		}
		lNode.setOwnedNodeEdgePoint(lNeps);
		return lNode;
	}

	/**
	 * Answers the common context from uuids only, when the topology-context fields ask for nothing
	 * but the uuids of the topologies, nodes, links or owned node edge points (one path ending in
	 * uuid) and the depth reaches that level: topologies at any depth, nodes and links above 2,
	 * edge points above 3 (the depth of the common context's members). It then sends
	 * TapiCommonContextWrapper objects holding only the topology context, one per chunk of
	 * nodes/links when chunked (only the last flagged is-last-chunk), completes the emitter and
	 * returns true. Otherwise it returns false and leaves the queues and the emitter untouched.
	 * The last argument is not used (the only caller passes false).
	 */
	public boolean getTopologyContextUuidFields(TapiRestFields topoFields, TapiObjectDepthEnumType depth,
			boolean chunked, Queue<List<String>> nodeIdQueue, List<String> nodeIdsList,
			Queue<List<String>> linkIdQueue, List<String> linkIdsList, ResponseBodyEmitter emitter, boolean flag) {
		// Nodes and links need the depth to be above 2, edge points above 3. For example, depth 3
		// gives 2 > 1, so nodes and links, but 1 is not above 1, so no edge points.
		boolean lNodeLevel = depth.decrement().isGreaterThan(TapiObjectDepthEnumType.DEPTH_1);
		boolean lNepLevel = depth.decrement().decrement().isGreaterThan(TapiObjectDepthEnumType.DEPTH_1);
		boolean lNodes = lNodeLevel && topoFields.isTapiContext_with_UUIDField("node");
		boolean lLinks = lNodeLevel && topoFields.isTapiContext_with_UUIDField("link");
		boolean lNeps = lNepLevel && topoFields.isTapiContext_with_UUIDField("owned-node-edge-point");
		if (!lNodes && !lLinks && !lNeps && !topoFields.isTapiContext_with_UUIDField("topology")) {
			return false;
		}
		try {
			// The link queue is taken whenever links are asked for, the node queue otherwise. Edge
			// points are read by node uuid.
			Queue<List<String>> lQueue = chunked && (lNodes || lLinks || lNeps) ? (lLinks ? linkIdQueue : nodeIdQueue)
					: new LinkedList<>();
			// At least one object is sent, so a chunked client always gets its last-chunk marker.
			// Unchunked, the one object takes every node or link (null uuids: no IN list).
			int lChunkCount = Math.max(1, lQueue.size());
			for (int lCounter = 1; lCounter <= lChunkCount; lCounter++) {
				// A chunked call with an empty queue also gets null uuids, so its single chunk
				// takes every row.
				List<String> lUuids = lQueue.isEmpty() ? null : lQueue.poll();
				// Nodes are read when edge points are asked for, since edge points are attached
				// under their node.
				TapiTopologyTopologyContext lContext = buildUuidContext(lUuids, lNodes || lNeps, lLinks, lNeps);
				lContext = (TapiTopologyTopologyContext) fieldsFilter.apply(lContext, topoFields.getFields());
				TapiCommonContext lCommonContext = new TapiCommonContext();
				lCommonContext.setTopologyContext(lContext);
				if (chunked) {
					// For example, 3 chunks give is-last-chunk false, false, true. Unchunked
					// objects leave it unset.
					lCommonContext.setIsLastChunk(lCounter == lChunkCount);
				}
				TapiCommonContextWrapper lWrapper = new TapiCommonContextWrapper();
				lWrapper.setTapiCommoncontext(lCommonContext);
				emitter.send(lWrapper);
			}
			emitter.complete();
		} catch (Exception e) {
			log.warn("Error while sending the topology uuids : {}", e.toString());
			// The emitter is ended with the error, so the client sees the failure instead of a
			// truncated stream.
			emitter.completeWithError(e);
		}
		// True even after an error: the emitter has been used, so the caller must not write to it
		// again.
		return true;
	}

	/**
	 * Topologies holding their nodes (with their owned node edge points) or links among the given
	 * uuids, as the rows give them; null uuids take them all. The uuid fields the caller applies
	 * leave only the uuids.
	 */
	private TapiTopologyTopologyContext buildUuidContext(List<String> uuids, boolean nodes, boolean links,
			boolean neps) {
		// A null map marks a part that was not asked for, and those lists stay unset on the
		// topologies.
		Map<String, List<TapiTopologyNode>> lNodes = nodes ? tapiTopologyTransaction.getNodes(null, uuids) : null;
		Map<String, List<TapiTopologyLink>> lLinks = links ? tapiTopologyTransaction.getLinks(null, uuids) : null;
		Map<String, List<TapiTopologyNodeOwnedNodeEdgePoint>> lNeps = neps
				? tapiTopologyTransaction.getOwnedNodeEdgePoints(null, uuids, null)
				: null;
		// Every topology is listed, even one with no nodes or links in this chunk.
		List<TapiTopologyTopology> lTopologies = tapiTopologyTransaction.getTopologies(null);
		for (TapiTopologyTopology lTopology : lTopologies) {
			if (lNodes != null) {
				List<TapiTopologyNode> lNodeList = listOf(lNodes.get(lTopology.getUuid()));
				if (lNeps != null) {
					lNodeList.forEach(n -> n.setOwnedNodeEdgePoint(listOf(lNeps.get(n.getUuid()))));
				}
				lTopology.setNode(lNodeList);
			}
			if (lLinks != null) {
				lTopology.setLink(listOf(lLinks.get(lTopology.getUuid())));
			}
		}
		TapiTopologyTopologyContext lContext = new TapiTopologyTopologyContext();
		lContext.setTopology(lTopologies);
		return lContext;
	}

	/** Nodes keyed by topology uuid, each built with the given depth. */
	private Map<String, List<TapiTopologyNode>> readNodes(String topologyUuid, Collection<String> nodeUuids,
			TapiObjectDepthEnumType depth) {
		Map<String, List<TapiTopologyNode>> lNodes = tapiTopologyTransaction.getNodes(topologyUuid, nodeUuids);
		if (lNodes.isEmpty() || !depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			return lNodes;
		}
		// Edge-point names need one more level: a node built with depth n has its edge points
		// built with n - 1.
		boolean lNepNames = depth.decrement().isGreaterThan(TapiObjectDepthEnumType.DEPTH_1);
		Map<String, List<TapiCommonNameAndValue>> lNames = tapiTopologyTransaction
				.getNames(TapiTopologyTransaction.NODE_TABLE, topologyUuid, "uuid", nodeUuids, null);
		// Edge points are attached at any node depth above 1, their names only above 2. For
		// example, node depth 2 gives edge points without names.
		Map<String, List<TapiTopologyNodeOwnedNodeEdgePoint>> lNeps = tapiTopologyTransaction
				.getOwnedNodeEdgePoints(topologyUuid, nodeUuids, null);
		Map<String, List<TapiCommonNameAndValue>> lNepNameMap = lNepNames
				? tapiTopologyTransaction.getNames(TapiTopologyTransaction.NODE_EDGE_POINT_TABLE, topologyUuid,
						"node_uuid", nodeUuids, null)
				: null;
		for (List<TapiTopologyNode> lList : lNodes.values()) {
			for (TapiTopologyNode lNode : lList) {
				lNode.setName(listOf(lNames.get(lNode.getUuid())));
				List<TapiTopologyNodeOwnedNodeEdgePoint> lNodeNeps = listOf(lNeps.get(lNode.getUuid()));
				if (lNepNameMap != null) {
					lNodeNeps.forEach(n -> n.setName(listOf(lNepNameMap.get(n.getUuid()))));
				}
				lNode.setOwnedNodeEdgePoint(lNodeNeps);
			}
		}
		return lNodes;
	}

	/** Links keyed by topology uuid, each built with the given depth. */
	private Map<String, List<TapiTopologyLink>> readLinks(String topologyUuid, Collection<String> linkUuids,
			TapiObjectDepthEnumType depth) {
		Map<String, List<TapiTopologyLink>> lLinks = tapiTopologyTransaction.getLinks(topologyUuid, linkUuids);
		if (lLinks.isEmpty() || !depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			return lLinks;
		}
		Map<String, List<TapiCommonNameAndValue>> lNames = tapiTopologyTransaction
				.getNames(TapiTopologyTransaction.LINK_TABLE, topologyUuid, "uuid", linkUuids, null);
		// The link ends are keyed by link uuid.
		Map<String, List<NodeEdgePointRef>> lEnds = tapiTopologyTransaction.getLinkNodeEdgePoints(topologyUuid,
				linkUuids);
		for (List<TapiTopologyLink> lList : lLinks.values()) {
			for (TapiTopologyLink lLink : lList) {
				lLink.setName(listOf(lNames.get(lLink.getUuid())));
				lLink.setNodeEdgePoint(listOf(lEnds.get(lLink.getUuid())));
			}
		}
		return lLinks;
	}

	private static TapiTopologyNodeOwnedNodeEdgePoint uuidOnly(String uuid) {
		TapiTopologyNodeOwnedNodeEdgePoint lNep = new TapiTopologyNodeOwnedNodeEdgePoint();
		lNep.setUuid(uuid);
		return lNep;
	}

	private static <T> List<T> listOf(List<T> list) {
		// Returns the given list itself, so the object shares the list the map holds.
		return list == null ? new ArrayList<>() : list;
	}

	private static int size(List<String> list) {
		return list == null ? 0 : list.size();
	}
}
