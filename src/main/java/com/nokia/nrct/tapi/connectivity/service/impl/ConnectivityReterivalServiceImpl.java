/*
 * There are two routes through this service. Single connections and services go through retrieve:
 * it opens two new executors, starts the shared data-set futures with startQueries, builds a
 * context for one uuid and returns its first element or an empty object. CEP reads bypass the
 * context builder and query the end-point and name tables directly through readCeps. The context
 * read validates the fields and reads both uuid lists, chunking them when asked. It may answer
 * from the uuid lists alone; otherwise it builds each context with assemble and writes it to the
 * emitter through send. Executors are created per call and always shut down in a finally block.
 */
package com.nokia.nrct.tapi.connectivity.service.impl;

import com.nokia.nrct.tapi.common.userexceptions.InvalidRestFieldsException;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.uuid.utils.FieldsFilter;
import com.nokia.nrct.tapi.common.uuid.utils.NestedContext;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.common.uuid.utils.TapiRestFields;
import com.nokia.nrct.tapi.common.uuid.utils.TapiRestFields.TapiContextEnumType;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityContextRetrieval;
import com.nokia.nrct.tapi.connectivity.dao.impl.TapiAsonCurrentRouteCacheHandler;
import com.nokia.nrct.tapi.connectivity.dao.impl.TapiConnectivityTransaction;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityReterivalService;
import com.nokia.nrct.tapi.controller.service.impl.ServiceHandlerImpl;
import com.nokia.nrct.tapi.model.model.TapiCommonConnServiceConnectionListModel;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContext;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * Reads connections, connectivity services and connection end points from the store. Connections
 * and services are built by ConnectivityContextRetrieval from the data sets started by
 * ServiceHandlerImpl.getQueries, as for the common context.
 */
@Service
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityReterivalServiceImpl implements I_ConnectivityReterivalService {

	private static final Logger logger = LoggerFactory.getLogger(ConnectivityReterivalServiceImpl.class);

	/**
	 * Used only by readCeps; the other reads go through connectivityContextRetrieval.
	 */
	@Autowired
	@Qualifier("primaryNamedParameterJdbcTemplate")
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	@Autowired
	private ConnectivityContextRetrieval connectivityContextRetrieval;

	/**
	 * Supplies the connserviceConnectionListData map that startQueries passes on to the context
	 * builder.
	 */
	@Autowired
	private TapiAsonCurrentRouteCacheHandler tapiAsonCurrentRouteCacheHandler;

	@Autowired
	private TapiConnectivityTransaction tapiConnectivityTransaction;

	@Autowired
	private TapiCommonUtil tapiCommonUtil;

	@Autowired
	private FieldsFilter fieldsFilter;

	/**
	 * Injected as a lazy-resolution proxy, so the handler bean is only resolved at the first call
	 * of getQueries.
	 */
	@Autowired
	@Lazy
	private ServiceHandlerImpl serviceHandlerImpl;

	@Override
	public TapiConnectivityConnection getConnectionById(String uuid, TapiObjectDepthEnumType depth) {
		// List.of throws NullPointerException for a null uuid. Fields are null, so no field filter
		// applies.
		List<TapiConnectivityConnection> lConnections = retrieve(List.of(uuid), new ArrayList<>(), depth, null)
				.getConnection();
		// An unknown uuid yields an empty connection object instead of null.
		return lConnections == null || lConnections.isEmpty() ? new TapiConnectivityConnection() : lConnections.get(0);
	}

	@Override
	public TapiConnectivityConnectivitycontextConnectivityService getTapiConnectivityConnectivityService(String uuid,
			TapiObjectDepthEnumType depth) {
		// Same as the connection read, with the uuid placed in the service list and an empty
		// connection list.
		List<TapiConnectivityConnectivitycontextConnectivityService> lServices = retrieve(new ArrayList<>(),
				List.of(uuid), depth, null).getConnectivityService();
		return lServices == null || lServices.isEmpty() ? new TapiConnectivityConnectivitycontextConnectivityService()
				: lServices.get(0);
	}

	@Override
	public TapiConnectivityCeplistConnectionEndPoint getConnectionEndPointDetailsById(String topologyUuid,
			String nodeUuid, String nepUuid, String cepUuid, TapiObjectDepthEnumType depth) {
		// Passing the cep uuid narrows the query to at most that one row of the node edge point.
		List<TapiConnectivityCeplistConnectionEndPoint> lCeps = readCeps(topologyUuid, nodeUuid, nepUuid, cepUuid, depth);
		return lCeps.isEmpty() ? new TapiConnectivityCeplistConnectionEndPoint() : lCeps.get(0);
	}

	@Override
	public TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList getConnectionEndPointDetailsByNEPId(
			String topologyUuid, String nodeUuid, String nepUuid, TapiObjectDepthEnumType depth) {
		TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList lCepList = new TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList();
		// At DEPTH_1 the list object is returned empty. Deeper requests read the CEPs one level
		// shallower: for example, depth 3 reads them at depth 2, which includes their names.
		if (depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			List<TapiConnectivityCeplistConnectionEndPoint> lCeps = readCeps(topologyUuid, nodeUuid, nepUuid, null,
					depth.decrement());
			// No matches leave the field null rather than an empty list.
			lCepList.setConnectionEndPoint(lCeps.isEmpty() ? null : lCeps);
		}
		return lCepList;
	}

	@Override
	public ResponseBodyEmitter getTapiConnectivityTapiContextDetails(TapiObjectDepthEnumType depth, String fields,
			boolean skipUuidShortcut, Boolean chunked) {
		// Invalid fields throw before any emitter exists, so the caller gets the exception
		// directly.
		NestedContext lNestedContext = new NestedContext(fields);
		if (!lNestedContext.validateFields()) {
			throw new InvalidRestFieldsException(lNestedContext.getErrorMsg());
		}
		// A null chunked flag means not chunked.
		boolean lChunked = Boolean.TRUE.equals(chunked);
		ResponseBodyEmitter lEmitter = new ResponseBodyEmitter();
		long lStart = System.currentTimeMillis();
		// Both full lists are read up front; they feed the queues, the uuid shortcut and the
		// unchunked build.
		List<String> lConnectionIds = tapiConnectivityTransaction.getConnectionIdsList();
		List<String> lServiceIds = tapiConnectivityTransaction.getConnectivityServiceIdsList();
		Queue<List<String>> lConnectionQueue = new LinkedList<>();
		Queue<List<String>> lServiceQueue = new LinkedList<>();
		if (lChunked) {
			// The chunk size comes from tapiCommonUtil under the "connectivity-context" key;
			// unchunked requests keep empty queues.
			lConnectionQueue = tapiCommonUtil.getChunkedQueue(lConnectionIds, "connectivity-context");
			lServiceQueue = tapiCommonUtil.getChunkedQueue(lServiceIds, "connectivity-context");
		}
		TapiRestFields lFields = fieldsFilter.getTapiFields(fields, TapiContextEnumType.TAPI_CONTEXT_CONN);
		// The shortcut runs only when it is allowed, depth is above 1 and
		// populateConnectivityContextUuidDetails reports it handled the request. The emitter is
		// then returned without starting any data-set queries.
		if (!skipUuidShortcut && depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)
				&& connectivityContextRetrieval.populateConnectivityContextUuidDetails(lFields, lChunked,
						lConnectionQueue, lConnectionIds, lServiceQueue, lServiceIds, lEmitter, true)) {
			return lEmitter;
		}
		// Executors are created only after the shortcut, so a shortcut answer never opens them.
		ExecutorService lResultExecutor = connectivityContextRetrieval.getNewExecutor("Connectivity-Context-ResultExecutor");
		ExecutorService lQueryExecutor = connectivityContextRetrieval.getNewExecutor("Connectivity-Context-QueryExecutor");
		try {
			// The data-set futures are started once and shared by every chunk.
			Queries lQueries = startQueries(lResultExecutor, lQueryExecutor);
			if (lChunked) {
				// Both queues are polled in step; the round count is the longer queue, and an empty
				// network still sends one (last) context.
				int lChunkCount = Math.max(1, Math.max(lConnectionQueue.size(), lServiceQueue.size()));
				// Example: 5 connection chunks and 2 service chunks give 5 rounds; rounds 3 to 5
				// carry an empty service list, and only round 5 is flagged last.
				for (int lCounter = 1; lCounter <= lChunkCount; lCounter++) {
					List<String> lConnections = lConnectionQueue.isEmpty() ? new ArrayList<>() : lConnectionQueue.poll();
					List<String> lServices = lServiceQueue.isEmpty() ? new ArrayList<>() : lServiceQueue.poll();
					TapiConnectivityConnectivityContext lContext = assemble(lConnections, lServices, depth, fields,
							lQueries, lQueryExecutor);
					lContext.setIsLastChunk(lCounter == lChunkCount);
					send(lEmitter, lContext);
				}
			} else {
				// The single unchunked context is sent without setting isLastChunk.
				send(lEmitter, assemble(lConnectionIds, lServiceIds, depth, fields, lQueries, lQueryExecutor));
			}
			// complete runs only after every chunk has been sent.
			lEmitter.complete();
		} catch (Exception e) {
			logger.warn("Exception while populating connectivityContext : {}", e.getMessage());
			// Any failure, including an IOException from send, ends the response with an error
			// instead of propagating it.
			lEmitter.completeWithError(e);
		} finally {
			// shutdown stops new submissions but lets tasks that are already queued run to
			// completion.
			lResultExecutor.shutdown();
			lQueryExecutor.shutdown();
		}
		// The elapsed time is logged on failure as well, since the catch does not return.
		logger.info("time taken for computing T-API Connectivity Context of depth ({}): {}", depth.getDepth(),
				System.currentTimeMillis() - lStart);
		return lEmitter;
	}

	private TapiConnectivityConnectivityContext assemble(List<String> aInConnections, List<String> aInServices,
			TapiObjectDepthEnumType aInDepth, String aInFields, Queries aInQueries, ExecutorService aInQueryExecutor) {
		TapiConnectivityConnectivityContext lContext = connectivityContextRetrieval.getTapiConnectivityTapiContextDetails(
				aInConnections, aInServices, aInQueries.connectionParameterData, aInQueries.connectionQueries,
				aInQueries.connectivityQueriesResult, aInDepth, aInFields, true, aInQueries.connserviceConnectionListData,
				aInQueries.endPointQueries, aInQueryExecutor);
		// Fields are applied after the context is built; the cast is needed because apply returns
		// a general type.
		return (TapiConnectivityConnectivityContext) fieldsFilter.apply(lContext, aInFields);
	}

	private static void send(ResponseBodyEmitter aInEmitter, TapiConnectivityConnectivityContext aInContext)
			throws java.io.IOException {
		TapiConnectivityConnectivityContextWrapper lWrapper = new TapiConnectivityConnectivityContextWrapper();
		// Each context is sent wrapped, so every emitted object has the same top-level shape.
		lWrapper.setTapiConnectivityconnectivityContext(aInContext);
		aInEmitter.send(lWrapper);
	}

	/**
	 * Builds the connections and services of the given uuids, each to the given depth. The
	 * context built around them is one level deeper.
	 */
	private TapiConnectivityConnectivityContext retrieve(List<String> aInConnections, List<String> aInServices,
			TapiObjectDepthEnumType aInObjectDepth, String aInFields) {
		ExecutorService lResultExecutor = connectivityContextRetrieval.getNewExecutor("Connectivity-Context-ResultExecutor");
		ExecutorService lQueryExecutor = connectivityContextRetrieval.getNewExecutor("Connectivity-Context-QueryExecutor");
		try {
			Queries lQueries = startQueries(lResultExecutor, lQueryExecutor);
			// The context is built one level deeper so that its elements come out at the requested
			// depth. For example, DEPTH_2 builds the context at 3 and the connection at 2.
			return connectivityContextRetrieval.getTapiConnectivityTapiContextDetails(aInConnections, aInServices,
					lQueries.connectionParameterData, lQueries.connectionQueries, lQueries.connectivityQueriesResult,
					oneLevelDeeper(aInObjectDepth), aInFields, true, lQueries.connserviceConnectionListData,
					lQueries.endPointQueries, lQueryExecutor);
		} finally {
			lResultExecutor.shutdown();
			lQueryExecutor.shutdown();
		}
	}

	private static TapiObjectDepthEnumType oneLevelDeeper(TapiObjectDepthEnumType aInDepth) {
		// DEPTH_DEFAULT passes through unchanged; any other depth is looked up by its number plus
		// one.
		if (aInDepth == TapiObjectDepthEnumType.DEPTH_DEFAULT) {
			return aInDepth;
		}
		return TapiObjectDepthEnumType.getValue(String.valueOf(aInDepth.getDepth() + 1), null);
	}

	@SuppressWarnings("unchecked")
	private Queries startQueries(ExecutorService aInResultExecutor, ExecutorService aInQueryExecutor) {
		Queries lQueries = new Queries();
		// The parameter data future is started first because getQueries takes it as input.
		lQueries.connectionParameterData = connectivityContextRetrieval.getConnectionParameterData(aInResultExecutor);
		Map<String, Object> lResult = serviceHandlerImpl.getQueries(lQueries.connectionParameterData, aInQueryExecutor,
				aInResultExecutor);
		// getQueries returns untyped values under fixed keys; the unchecked casts restore the
		// future maps the builder expects.
		lQueries.connectionQueries = (Map<String, CompletableFuture<Object>>) lResult.get("CONNECTION_QUERY");
		lQueries.connectivityQueriesResult = (Map<String, CompletableFuture>) lResult.get("CONNECTIVITY_QUERY");
		lQueries.endPointQueries = (Map<String, CompletableFuture<Object>>) lResult.get("END_POINT_QUERY");
		// Unlike the other entries, this map is read at once rather than held as a future.
		lQueries.connserviceConnectionListData = tapiAsonCurrentRouteCacheHandler.populateAsonConnserviceConnectionListData();
		return lQueries;
	}

	/** The data-set futures of one request. */
	private static class Queries {
		CompletableFuture<Map<String, Map<String, String>>> connectionParameterData;
		Map<String, CompletableFuture<Object>> connectionQueries;
		Map<String, CompletableFuture> connectivityQueriesResult;
		Map<String, CompletableFuture<Object>> endPointQueries;
		Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListData;
	}

	/** The CEPs of a node edge point (one of them when a cep uuid is given), to the given depth. */
	private List<TapiConnectivityCeplistConnectionEndPoint> readCeps(String aInTopologyUuid, String aInNodeUuid,
			String aInNepUuid, String aInCepUuid, TapiObjectDepthEnumType aInDepth) {
		// One parameter set serves both queries; the cep value is bound but unused when no cep
		// uuid is given.
		MapSqlParameterSource lParams = new MapSqlParameterSource("topology", aInTopologyUuid)
				.addValue("node", aInNodeUuid).addValue("nep", aInNepUuid).addValue("cep", aInCepUuid);
		// Both queries share this clause, so names are read only for the CEPs the first query
		// found.
		String lWhere = " where c.topology_uuid = :topology and c.node_uuid = :node and c.node_edge_point_uuid = :nep"
				+ (aInCepUuid == null ? "" : " and c.uuid = :cep");
		// Insertion order keeps the uuid order of the query, and keying by uuid lets each name row
		// find its CEP.
		Map<String, TapiConnectivityCeplistConnectionEndPoint> lCeps = new LinkedHashMap<>();
		namedParameterJdbcTemplate.query("select c.uuid, c.layer_protocol_name from tapi_connection_end_point c" + lWhere
				+ " order by c.uuid", lParams, rs -> {
					TapiConnectivityCeplistConnectionEndPoint lCep = new TapiConnectivityCeplistConnectionEndPoint();
					lCep.setUuid(rs.getString("uuid"));
					lCep.setLayerProtocolName(rs.getString("layer_protocol_name"));
					lCeps.put(lCep.getUuid(), lCep);
				});
		// Names are added only when CEPs were found and the depth is above 1.
		if (!lCeps.isEmpty() && aInDepth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			namedParameterJdbcTemplate.query("select n.owner_uuid, n.value_name, n.value from tapi_name n "
					+ "join tapi_connection_end_point c on c.uuid = n.owner_uuid" + lWhere + " order by n.owner_uuid, n.value_name",
					lParams, rs -> {
						// The join repeats the filter, so each owner_uuid is a uuid that the first
						// query read.
						TapiConnectivityCeplistConnectionEndPoint lCep = lCeps.get(rs.getString("owner_uuid"));
						// The list is created on the first name, so a CEP without names keeps a
						// null name field.
						if (lCep.getName() == null) {
							lCep.setName(new ArrayList<>());
						}
						TapiCommonNameAndValue lName = new TapiCommonNameAndValue();
						lName.setValueName(rs.getString("value_name"));
						lName.setValue(rs.getString("value"));
						lCep.getName().add(lName);
					});
		}
		// Returns the CEPs as a new list in uuid order.
		return new ArrayList<>(lCeps.values());
	}
}
