/*
 * Loads ASON connectivity data from the primary database when the tapiVersion property is Tapi213.
 * One query groups connection uuids under their service uuid. A second query builds each
 * connection's current route. populateAsonCurrentRouteMap fills a caller-owned cache from
 * populateAsonConnserviceConnectionListData when that cache is empty, then keeps routes only for
 * connections listed in it.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import com.nokia.nrct.tapi.connectivity.dao.models.TapiAsonCurrentServer;
import com.nokia.nrct.tapi.model.model.TapiCommonConnServiceConnectionListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Reads the connections of the ASON connectivity services and the current route of their
 * connections.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiAsonCurrentRouteCacheHandler {

	private static final Logger logger = LoggerFactory.getLogger(TapiAsonCurrentRouteCacheHandler.class);

	@Autowired
	@Qualifier("primaryNamedParameterJdbcTemplate")
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/**
	 * Each ASON connectivity service uuid with the list of its connections.
	 */
	public Map<String, List<TapiCommonConnServiceConnectionListModel>> populateAsonConnserviceConnectionListData() {
		// Rows arrive sorted by service then connection uuid, so each service's list is in
		// connection uuid order; a service with no rows gets no key.
		Map<String, List<TapiCommonConnServiceConnectionListModel>> lResult = new HashMap<>();
		namedParameterJdbcTemplate.query(
				"select service_uuid, connection_uuid from tapi_ason_service_connection order by service_uuid, connection_uuid",
				rs -> {
					TapiCommonConnServiceConnectionListModel lModel = new TapiCommonConnServiceConnectionListModel();
					lModel.setConnectivityServiceUuid(rs.getString("service_uuid"));
					lModel.setConnectionUuid(rs.getString("connection_uuid"));
					lResult.computeIfAbsent(lModel.getConnectivityServiceUuid(), k -> new ArrayList<>()).add(lModel);
				});
		return lResult;
	}

	/**
	 * The current route of every connection of an ASON service, keyed by connection uuid. The
	 * given service-to-connection map is used as a cache: when it is empty it is filled from the
	 * store first.
	 */
	public Map<String, TapiAsonCurrentServer> populateAsonCurrentRouteMap(
			Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListCache) {
		// The fill happens only on an empty map and mutates the caller's map, so later calls with
		// the same map skip the query; a non-empty map is used as it stands.
		if (connserviceConnectionListCache.isEmpty()) {
			connserviceConnectionListCache.putAll(populateAsonConnserviceConnectionListData());
		}
		// Flattened set of every cached connection uuid, giving constant-time membership checks
		// while route rows stream in.
		Set<String> lAsonServiceConnections = new HashSet<>();
		connserviceConnectionListCache.values()
				.forEach(list -> list.forEach(model -> lAsonServiceConnections.add(model.getConnectionUuid())));
		Map<String, TapiAsonCurrentServer> lResult = new HashMap<>();
		namedParameterJdbcTemplate.query("select r.connection_uuid, c.uuid, c.topology_uuid, c.node_uuid, "
				+ "c.node_edge_point_uuid from tapi_ason_current_route r join tapi_connection_end_point c on c.uuid = r.cep_uuid "
				+ "order by r.connection_uuid, r.seq", rs -> {
					// Ordering by connection and seq keeps each route's hops in sequence; rows for
					// connections absent from the cache are dropped.
					String lConnectionUuid = rs.getString("connection_uuid");
					if (!lAsonServiceConnections.contains(lConnectionUuid)) {
						return;
					}
					// Rows (A, seq 1) and (A, seq 2) yield one TapiAsonCurrentServer for A whose
					// route holds two endpoint references in that order.
					lResult.computeIfAbsent(lConnectionUuid, k -> new TapiAsonCurrentServer()).getCurrentRoute()
							.add(ConnectivityContextRetrieval.cepRef(rs));
				});
		// The count covers only cached connections with at least one route row.
		logger.debug("ASON current routes read for {} connections", lResult.size());
		return lResult;
	}
}
