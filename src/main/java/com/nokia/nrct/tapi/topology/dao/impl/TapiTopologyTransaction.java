package com.nokia.nrct.tapi.topology.dao.impl;

import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiTopologyLink;
import com.nokia.nrct.tapi.model.model.TapiTopologyLink.NodeEdgePointRef;
import com.nokia.nrct.tapi.model.model.TapiTopologyNetworkTopologyService;
import com.nokia.nrct.tapi.model.model.TapiTopologyNode;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeOwnedNodeEdgePoint;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopology;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Reads the topology part of the store (schema-topo.sql): the node and link uuid lists used for
 * chunking, and the rows of topologies, nodes, links, node edge points and their names.
 * <p>
 * Row readers take an optional topology uuid and an optional uuid collection. A null collection
 * means every row; a collection is sent as an IN list, so it must be one chunk, not the whole
 * network. Results keep the uuid order.
 */
@Repository
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiTopologyTransaction {

	private static final Logger log = LoggerFactory.getLogger(TapiTopologyTransaction.class);

	/** Owner tables whose names are read from tapi_name. */
	public static final String TOPOLOGY_TABLE = "tapi_topology";
	public static final String NODE_TABLE = "tapi_node";
	public static final String LINK_TABLE = "tapi_link";
	public static final String NODE_EDGE_POINT_TABLE = "tapi_node_edge_point";
	public static final String NW_TOPOLOGY_SERVICE_TABLE = "tapi_nw_topology_service";

	@Autowired
	@Qualifier("primaryNamedParameterJdbcTemplate")
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/** Uuids of every node of every topology. */
	public List<String> getNodeIdsList() {
		return getNodeIdsList(null);
	}

	/** Uuids of every link of every topology. */
	public List<String> getLinkIdsList() {
		return getLinkIdsList(null);
	}

	/** Uuids of the nodes of one topology, or of all when topologyUuid is null. */
	public List<String> getNodeIdsList(String topologyUuid) {
		return getIds(NODE_TABLE, topologyUuid);
	}

	/** Uuids of the links of one topology, or of all when topologyUuid is null. */
	public List<String> getLinkIdsList(String topologyUuid) {
		return getIds(LINK_TABLE, topologyUuid);
	}

	/**
	 * With a null topology uuid the where clause is empty and every row is read. Sorting by uuid
	 * keeps the chunk boundaries the same on every call.
	 */
	private List<String> getIds(String table, String topologyUuid) {
		// The alias must match the "x" used in the select below.
		Where lWhere = new Where("x").eq("topology_uuid", topologyUuid);
		List<String> lIds = namedParameterJdbcTemplate.queryForList(
				"select x.uuid from " + table + " x" + lWhere + " order by x.uuid", lWhere.params, String.class);
		log.debug("{} uuids read from {}", lIds.size(), table);
		return lIds;
	}

	/** The network topology service with its uuid only, or null when the store has none. */
	public TapiTopologyNetworkTopologyService getNwTopologyService() {
		// If the table has several rows, the smallest uuid is used because the rows are sorted by
		// uuid.
		List<String> lIds = namedParameterJdbcTemplate.queryForList(
				"select uuid from " + NW_TOPOLOGY_SERVICE_TABLE + " order by uuid", new MapSqlParameterSource(),
				String.class);
		if (lIds.isEmpty()) {
			return null;
		}
		TapiTopologyNetworkTopologyService lService = new TapiTopologyNetworkTopologyService();
		lService.setUuid(lIds.get(0));
		return lService;
	}

	/** Topologies with uuid and layer-protocol-name: one, or all when topologyUuid is null. */
	public List<TapiTopologyTopology> getTopologies(String topologyUuid) {
		Where lWhere = new Where("x").eq("uuid", topologyUuid);
		return namedParameterJdbcTemplate.query(
				"select x.uuid, x.layer_protocol_name from " + TOPOLOGY_TABLE + " x" + lWhere + " order by x.uuid",
				lWhere.params, (rs, rowNum) -> {
					TapiTopologyTopology lTopology = new TapiTopologyTopology();
					lTopology.setUuid(rs.getString("uuid"));
					// The column is a comma-separated list; see split.
					lTopology.setLayerProtocolName(split(rs.getString("layer_protocol_name")));
					return lTopology;
				});
	}

	/** Nodes with uuid and layer-protocol-name, keyed by topology uuid. */
	public Map<String, List<TapiTopologyNode>> getNodes(String topologyUuid, Collection<String> nodeUuids) {
		Map<String, List<TapiTopologyNode>> lResult = new LinkedHashMap<>();
		// An empty collection means no rows, unlike null, which means every row. Returning here
		// also keeps an empty IN list out of the query.
		if (nodeUuids != null && nodeUuids.isEmpty()) {
			return lResult;
		}
		Where lWhere = new Where("x").eq("topology_uuid", topologyUuid).in("uuid", nodeUuids);
		namedParameterJdbcTemplate.query("select x.uuid, x.topology_uuid, x.layer_protocol_name from " + NODE_TABLE
				+ " x" + lWhere + " order by x.uuid", lWhere.params, rs -> {
					TapiTopologyNode lNode = new TapiTopologyNode();
					lNode.setUuid(rs.getString("uuid"));
					lNode.setLayerProtocolName(split(rs.getString("layer_protocol_name")));
					// Rows come back sorted by node uuid. The LinkedHashMap keeps topology keys in
					// the order they first appear.
					lResult.computeIfAbsent(rs.getString("topology_uuid"), k -> new ArrayList<>()).add(lNode);
				});
		return lResult;
	}

	/** Links with uuid and layer-protocol-name, keyed by topology uuid. */
	public Map<String, List<TapiTopologyLink>> getLinks(String topologyUuid, Collection<String> linkUuids) {
		Map<String, List<TapiTopologyLink>> lResult = new LinkedHashMap<>();
		if (linkUuids != null && linkUuids.isEmpty()) {
			return lResult;
		}
		Where lWhere = new Where("x").eq("topology_uuid", topologyUuid).in("uuid", linkUuids);
		namedParameterJdbcTemplate.query("select x.uuid, x.topology_uuid, x.layer_protocol_name from " + LINK_TABLE
				+ " x" + lWhere + " order by x.uuid", lWhere.params, rs -> {
					TapiTopologyLink lLink = new TapiTopologyLink();
					lLink.setUuid(rs.getString("uuid"));
					lLink.setLayerProtocolName(split(rs.getString("layer_protocol_name")));
					lResult.computeIfAbsent(rs.getString("topology_uuid"), k -> new ArrayList<>()).add(lLink);
				});
		return lResult;
	}

	/**
	 * Owned node edge points with uuid and layer-protocol-name, keyed by node uuid. nepUuid, when
	 * given, selects one edge point.
	 */
	public Map<String, List<TapiTopologyNodeOwnedNodeEdgePoint>> getOwnedNodeEdgePoints(String topologyUuid,
			Collection<String> nodeUuids, String nepUuid) {
		Map<String, List<TapiTopologyNodeOwnedNodeEdgePoint>> lResult = new LinkedHashMap<>();
		if (nodeUuids != null && nodeUuids.isEmpty()) {
			return lResult;
		}
		// nodeUuids filters on the owning node_uuid column, while nepUuid narrows the result to a
		// single edge point by its own uuid.
		Where lWhere = new Where("x").eq("topology_uuid", topologyUuid).in("node_uuid", nodeUuids).eq("uuid",
				nepUuid);
		namedParameterJdbcTemplate.query("select x.uuid, x.node_uuid, x.layer_protocol_name from "
				+ NODE_EDGE_POINT_TABLE + " x" + lWhere + " order by x.uuid", lWhere.params, rs -> {
					TapiTopologyNodeOwnedNodeEdgePoint lNep = new TapiTopologyNodeOwnedNodeEdgePoint();
					lNep.setUuid(rs.getString("uuid"));
					// For edge points the column is kept as one string and not split, unlike nodes
					// and links.
					lNep.setLayerProtocolName(rs.getString("layer_protocol_name"));
					lResult.computeIfAbsent(rs.getString("node_uuid"), k -> new ArrayList<>()).add(lNep);
				});
		return lResult;
	}

	/** The node edge points each link ends at, keyed by link uuid. */
	public Map<String, List<NodeEdgePointRef>> getLinkNodeEdgePoints(String topologyUuid,
			Collection<String> linkUuids) {
		Map<String, List<NodeEdgePointRef>> lResult = new LinkedHashMap<>();
		if (linkUuids != null && linkUuids.isEmpty()) {
			return lResult;
		}
		// The topology is filtered on the joined link row, so the column is given with its "l."
		// prefix, which Where keeps. link_uuid gets the "x." prefix.
		Where lWhere = new Where("x").eq("l.topology_uuid", topologyUuid).in("link_uuid", linkUuids);
		namedParameterJdbcTemplate.query(
				"select x.link_uuid, x.topology_uuid, x.node_uuid, x.node_edge_point_uuid from tapi_link_node_edge_point x"
						+ " join " + LINK_TABLE + " l on l.uuid = x.link_uuid" + lWhere
						+ " order by x.link_uuid, x.node_edge_point_uuid",
				lWhere.params, rs -> {
					NodeEdgePointRef lRef = new NodeEdgePointRef();
					lRef.setTopologyUuid(rs.getString("topology_uuid"));
					lRef.setNodeUuid(rs.getString("node_uuid"));
					lRef.setNodeEdgePointUuid(rs.getString("node_edge_point_uuid"));
					lResult.computeIfAbsent(rs.getString("link_uuid"), k -> new ArrayList<>()).add(lRef);
				});
		return lResult;
	}

	/**
	 * Names of the rows of one owner table, keyed by owner uuid. The rows are selected by the
	 * optional topology uuid (column topology_uuid, or uuid for tapi_topology), by the optional
	 * column/collection pair and by the optional owner uuid.
	 */
	public Map<String, List<TapiCommonNameAndValue>> getNames(String ownerTable, String topologyUuid,
			String inColumn, Collection<String> inUuids, String ownerUuid) {
		Map<String, List<TapiCommonNameAndValue>> lResult = new LinkedHashMap<>();
		if (inUuids != null && inUuids.isEmpty()) {
			return lResult;
		}
		// tapi_topology has no topology_uuid column, because its own uuid is the topology uuid.
		String lTopologyColumn = TOPOLOGY_TABLE.equals(ownerTable) ? "uuid" : "topology_uuid";
		// All terms apply to the owner table, not to tapi_name. inColumn is ignored when inUuids
		// is null.
		Where lWhere = new Where("x").eq(lTopologyColumn, topologyUuid).in(inColumn, inUuids).eq("uuid", ownerUuid);
		namedParameterJdbcTemplate.query("select n.owner_uuid, n.value_name, n.value from tapi_name n join "
				+ ownerTable + " x on x.uuid = n.owner_uuid" + lWhere + " order by n.owner_uuid, n.value_name",
				lWhere.params, rs -> {
					TapiCommonNameAndValue lName = new TapiCommonNameAndValue();
					lName.setValueName(rs.getString("value_name"));
					lName.setValue(rs.getString("value"));
					lResult.computeIfAbsent(rs.getString("owner_uuid"), k -> new ArrayList<>()).add(lName);
				});
		return lResult;
	}

	/**
	 * A null value gives an empty list. Blank items are dropped, so "a, ,b" gives [a, b].
	 */
	private static List<String> split(String value) {
		List<String> lValues = new ArrayList<>();
		if (value != null) {
			Arrays.stream(value.split(",")).map(String::trim).filter(s -> !s.isEmpty()).forEach(lValues::add);
		}
		return lValues;
	}

	/** A where clause of "column = value" and "column in (values)" terms; null values add nothing. */
	private static final class Where {
		private final String alias;
		private final StringBuilder clause = new StringBuilder();
		private final MapSqlParameterSource params = new MapSqlParameterSource();

		Where(String alias) {
			this.alias = alias;
		}

		Where eq(String column, String value) {
			return add(column, value, " = :");
		}

		Where in(String column, Collection<String> values) {
			if (values == null) {
				return this;
			}
			// Parameter names come from the count of terms so far, so each name is unique; the
			// third term gets p2.
			String lName = "p" + params.getValues().size();
			// The first term opens the clause with " where " and later terms with " and ". A Where
			// with no terms prints as "" and the query has no filter.
			clause.append(clause.length() == 0 ? " where " : " and ").append(qualify(column)).append(" in (:")
					.append(lName).append(')');
			// The template expands the collection into one placeholder per element, so a large
			// collection makes a long statement; callers pass one chunk.
			params.addValue(lName, values);
			return this;
		}

		private Where add(String column, Object value, String op) {
			if (value == null) {
				return this;
			}
			String lName = "p" + params.getValues().size();
			clause.append(clause.length() == 0 ? " where " : " and ").append(qualify(column)).append(op)
					.append(lName);
			params.addValue(lName, value);
			return this;
		}

		private String qualify(String column) {
			// A column that contains a dot is taken as already qualified and is left unchanged.
			return column.contains(".") ? column : alias + "." + column;
		}

		@Override
		public String toString() {
			return clause.toString();
		}
	}
}
