/*
 * Reads whole-network connectivity data sets on executor threads as CompletableFutures and builds
 * T-API connections and connectivity services for a chunk of uuids from their joined results.
 * Callers start the query methods, which return futures or maps of futures keyed by task names.
 * They then pass these into getTapiConnectivityTapiContextDetails, which joins them through read
 * and builds each model only as far as the depth and fields ask. The latest PM-details future is
 * kept in a volatile field, and later builds reuse it. A separate uuid-only path sends bare uuid
 * contexts through a ResponseBodyEmitter, one per chunk, without running any of these queries.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import com.nokia.nrct.tapi.common.uuid.utils.FieldsFilter;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.common.uuid.utils.TapiRestFields;
import com.nokia.nrct.tapi.common.uuid.utils.TapiRestFields.TapiContextEnumType;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiAsonCurrentServer;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiCepRefWrapper;
import com.nokia.nrct.tapi.model.model.TapiCommonConnServiceConnectionListModel;
import com.nokia.nrct.tapi.model.model.TapiCommonContext;
import com.nokia.nrct.tapi.model.model.TapiCommonContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection.ConnectionEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection.ConnectionRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection.Route;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContext;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService.EndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService.ServiceInterfacePointRef;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * Reads the connectivity data sets of the whole network asynchronously and builds connections and
 * connectivity services from them. The futures are shared by every chunk of a request, so they
 * hold whole-network data and are only read (joined), never changed.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityContextRetrieval {

	private static final Logger logger = LoggerFactory.getLogger(ConnectivityContextRetrieval.class);

	/** Keys of the connection detail queries (executeConnectionDetailsQueriesAsync). */
	static final String CONNECTION_TASK = "connectionTask";
	/**
	 * The builders look futures up by these keys through read, so the key used where a future is
	 * put must match the one used where it is read, or read throws IllegalStateException.
	 */
	static final String CONNECTION_NAME_TASK = "connectionNameTask";
	static final String CONNECTION_ROUTE_TASK = "connectionRouteTask";
	static final String LOWER_CONNECTION_TASK = "lowerConnectionTask";
	/** Keys of the connectivity-service end point queries (executeConnectivityEndPointsQueriesAsync). */
	static final String SERVICE_TASK = "connectivityServiceTask";
	static final String SERVICE_NAME_TASK = "connectivityServiceNameTask";
	static final String END_POINT_TASK = "endPointTask";

	/** Lifecycle state of a connection that is not in the uncommissioned data set. */
	static final String LIFECYCLE_INSTALLED = "INSTALLED";
	/** Route local-id of the current route of an ASON connection. */
	static final String CURRENT_ROUTE = "current";

	/**
	 * Each pool from getNewExecutor has four threads, so at most four queries submitted to one
	 * pool run at once and the rest wait in its queue.
	 */
	private static final int POOL_SIZE = 4;

	/**
	 * Every query here runs through this template, and each row callback fills a map created
	 * inside its own supplier, so each result map belongs to exactly one future.
	 */
	@Autowired
	@Qualifier("primaryNamedParameterJdbcTemplate")
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/**
	 * Used only to parse the fields string of a build into a TapiRestFields relative to the
	 * connectivity context; badly formed fields throw from there.
	 */
	@Autowired
	private FieldsFilter fieldsFilter;

	/**
	 * The latest name-and-value PM details prepared from the connection parameters. Every request
	 * prepares whole-network details, so the latest one serves every reader.
	 */
	private volatile CompletableFuture<Map<String, List<TapiCommonNameAndValue>>> pmDetailsTask;

	/** A new pool each call: the callers shut it down when they are done. */
	public ExecutorService getNewExecutor(String name) {
		// The counter is local to each call, so the threads of every pool are numbered again from
		// 1, e.g. name-1 to name-4.
		AtomicInteger lCount = new AtomicInteger();
		// Threads are created as tasks arrive, up to four per pool, each through this factory.
		return Executors.newFixedThreadPool(POOL_SIZE, r -> {
			Thread lThread = new Thread(r, name + "-" + lCount.incrementAndGet());
			// Daemon threads keep a pool that has not been shut down from holding the JVM open at
			// exit.
			lThread.setDaemon(true);
			return lThread;
		});
	}

	/** Connection parameters: connection uuid to parameter name and value. */
	public CompletableFuture<Map<String, Map<String, String>>> getConnectionParameterData(
			ExecutorService resultHandlerExecutor) {
		// Rows come ordered by connection and value_name, and readNameValueMap keeps row order per
		// connection, so each connection's parameters come out sorted by value_name.
		return CompletableFuture.supplyAsync(() -> readNameValueMap(
				"select connection_uuid, value_name, value from tapi_connection_parameter order by connection_uuid, value_name"),
				resultHandlerExecutor);
	}

	/**
	 * Sends the connectivity context with uuids only, and completes the emitter, when the fields
	 * ask for nothing but connection and/or connectivity-service uuids. In chunked mode one context
	 * is sent per round of queue polls and only the last carries is-last-chunk=true.
	 * connectivityWrapper tells a connectivity-context request (true:
	 * TapiConnectivityConnectivityContextWrapper is sent) from a common-context request (false:
	 * TapiCommonContextWrapper). Returns false, leaving queues and emitter untouched, when the
	 * fields ask for more than uuids.
	 */
	public boolean populateConnectivityContextUuidDetails(TapiRestFields connFields, boolean chunked,
			Queue<List<String>> connectionIdQueue, List<String> connectionIdsList,
			Queue<List<String>> connectivityServiceIdQueue, List<String> connectivityIdsList,
			ResponseBodyEmitter emitter, boolean connectivityWrapper) {
		// Each flag is true only when the fields form a single path that ends in uuid alone, e.g.
		// connection/uuid in the connectivity scope sets lConnUuidOnly and leaves lServiceUuidOnly
		// false.
		boolean lConnUuidOnly = connFields.isTapiContext_with_UUIDField("connection");
		boolean lServiceUuidOnly = connFields.isTapiContext_with_UUIDField("connectivity-service");
		// Returns false when neither list is uuid-only, or when a list that is not uuid-only is
		// still reached by the fields, so the caller does the full build instead.
		if (!(lConnUuidOnly || lServiceUuidOnly) || (!lConnUuidOnly && connFields.queryTapiConnConnections())
				|| (!lServiceUuidOnly && connFields.queryTapiConnServices())) {
			return false;
		}
		// IOException from send and any runtime failure while building or sending end the emitter
		// with the error rather than reaching the caller.
		try {
			if (chunked) {
				// The number of rounds is the longer queue's length, e.g. 3 connection chunks and
				// 1 service chunk give 3 rounds, and from round 2 on the service queue is
				// exhausted.
				int lChunkCount = Math.max(connectionIdQueue.size(), connectivityServiceIdQueue.size());
				int lCounter = 0;
				// The do-while sends at least once: with both queues empty lChunkCount is 0, and
				// one context with empty lists is still sent marked last, because 1 >= 0.
				do {
					lCounter++;
					// An exhausted queue gives an empty list here rather than the null that poll
					// would return.
					List<String> lConnections = connectionIdQueue.isEmpty() ? new ArrayList<>() : connectionIdQueue.poll();
					List<String> lServices = connectivityServiceIdQueue.isEmpty() ? new ArrayList<>()
							: connectivityServiceIdQueue.poll();
					// A list that is not uuid-only is passed as null, so that member stays unset;
					// lCounter >= lChunkCount marks only the final round as the last chunk.
					emitter.send(uuidContext(lConnUuidOnly ? lConnections : null, lServiceUuidOnly ? lServices : null,
							lCounter >= lChunkCount, connectivityWrapper));
				} while (lCounter < lChunkCount);
			} else {
				// Unchunked, the whole id lists go out in one context whose last-chunk flag is
				// null, so that member is left unset.
				emitter.send(uuidContext(lConnUuidOnly ? connectionIdsList : null,
						lServiceUuidOnly ? connectivityIdsList : null, null, connectivityWrapper));
			}
			// The emitter is completed only after every send succeeded; true is returned in both
			// outcomes because the emitter has been used either way.
			emitter.complete();
		} catch (IOException | RuntimeException e) {
			logger.warn("Exception while sending the connectivity context uuids : {}", e.getMessage());
			emitter.completeWithError(e);
		}
		return true;
	}

	private Object uuidContext(List<String> aInConnections, List<String> aInServices, Boolean aInLastChunk,
			boolean aInConnectivityWrapper) {
		// Builds bare models that carry only a uuid, keeping the order of the given lists.
		TapiConnectivityConnectivityContext lContext = new TapiConnectivityConnectivityContext();
		if (aInConnections != null) {
			List<TapiConnectivityConnection> lList = new ArrayList<>();
			for (String lUuid : aInConnections) {
				TapiConnectivityConnection lConnection = new TapiConnectivityConnection();
				lConnection.setUuid(lUuid);
				lList.add(lConnection);
			}
			lContext.setConnection(lList);
		}
		if (aInServices != null) {
			List<TapiConnectivityConnectivitycontextConnectivityService> lList = new ArrayList<>();
			for (String lUuid : aInServices) {
				TapiConnectivityConnectivitycontextConnectivityService lService = new TapiConnectivityConnectivitycontextConnectivityService();
				lService.setUuid(lUuid);
				lList.add(lService);
			}
			lContext.setConnectivityService(lList);
		}
		// For a connectivity-context request the last-chunk flag sits on the connectivity context;
		// for a common-context request it sits on the outer common context and the inner one
		// leaves it unset.
		if (aInConnectivityWrapper) {
			lContext.setIsLastChunk(aInLastChunk);
			TapiConnectivityConnectivityContextWrapper lWrapper = new TapiConnectivityConnectivityContextWrapper();
			lWrapper.setTapiConnectivityconnectivityContext(lContext);
			return lWrapper;
		}
		TapiCommonContext lCommonContext = new TapiCommonContext();
		lCommonContext.setConnectivityContext(lContext);
		lCommonContext.setIsLastChunk(aInLastChunk);
		TapiCommonContextWrapper lWrapper = new TapiCommonContextWrapper();
		lWrapper.setTapiCommoncontext(lCommonContext);
		return lWrapper;
	}

	/** cepTask: connection uuid to the references of its connection end points. */
	public CompletableFuture<Map<String, TapiCepRefWrapper>> getCEPData(ExecutorService resultHandlerExecutor) {
		// Each row adds one reference, built by cepRef, to the wrapper of its connection; the
		// wrapper is created on that connection's first row.
		return CompletableFuture.supplyAsync(() -> {
			Map<String, TapiCepRefWrapper> lResult = new HashMap<>();
			namedParameterJdbcTemplate.query("select cc.connection_uuid, c.uuid, c.topology_uuid, c.node_uuid, "
					+ "c.node_edge_point_uuid from tapi_connection_cep cc join tapi_connection_end_point c on c.uuid = cc.cep_uuid "
					+ "order by cc.connection_uuid, c.uuid", rs -> {
						lResult.computeIfAbsent(rs.getString("connection_uuid"), k -> new TapiCepRefWrapper()).getCepRefs()
								.add(cepRef(rs));
					});
			return lResult;
		}, resultHandlerExecutor);
	}

	/** Connection uuid to its server (lower) connection uuids, comma separated. */
	public CompletableFuture<Map<String, String>> getServerProtectedConnectionList(ExecutorService resultHandlerExecutor) {
		return CompletableFuture.supplyAsync(() -> {
			Map<String, String> lResult = new HashMap<>();
			// merge joins repeated rows with commas, e.g. rows (A,X) and (A,Y) give A -> "X,Y",
			// and the order by keeps the server uuids sorted within each connection.
			namedParameterJdbcTemplate.query(
					"select connection_uuid, server_connection_uuid from tapi_connection_server order by connection_uuid, server_connection_uuid",
					rs -> {
						lResult.merge(rs.getString("connection_uuid"), rs.getString("server_connection_uuid"),
								(a, b) -> a + "," + b);
					});
			return lResult;
		}, resultHandlerExecutor);
	}

	/**
	 * Turns the connection parameters into name-and-value PM details per connection, on the query
	 * executor. The result is kept for the assembly, which adds it to the connection names.
	 */
	public CompletableFuture<Map<String, List<TapiCommonNameAndValue>>> prepareNameAndValuePMDetails(
			ExecutorService queryExecutor, CompletableFuture<Map<String, Map<String, String>>> connectionParameterData) {
		// The conversion runs on the query executor only once the parameter future completes; the
		// new future is published before being returned, so later builds join it instead of
		// converting again.
		CompletableFuture<Map<String, List<TapiCommonNameAndValue>>> lTask = connectionParameterData
				.thenApplyAsync(ConnectivityContextRetrieval::toNameAndValueLists, queryExecutor);
		// A later call replaces the field; a build that already copied the previous future keeps
		// reading that one.
		pmDetailsTask = lTask;
		return lTask;
	}

	/**
	 * Starts the connection detail queries: the connections themselves, their names, routes and
	 * lower connections (from the server connection list). The CEP and parameter tasks and the
	 * flag (always false from the caller) are not used here: the assembly reads the CEPs under
	 * "cepTask" and the parameters through prepareNameAndValuePMDetails.
	 */
	public Map<String, CompletableFuture<Object>> executeConnectionDetailsQueriesAsync(ExecutorService queryExecutor,
			ExecutorService resultHandlerExecutor, CompletableFuture<Map<String, TapiCepRefWrapper>> cepTask,
			CompletableFuture<Map<String, Map<String, String>>> connectionParameterData, boolean flag,
			CompletableFuture<Map<String, String>> serverProtectedConnectionList) {
		// The futures are keyed by the task constants; buildConnections always reads
		// CONNECTION_TASK and reads the other three only when the depth takes in children.
		Map<String, CompletableFuture<Object>> lQueries = new HashMap<>();
		lQueries.put(CONNECTION_TASK, CompletableFuture.supplyAsync(() -> {
			// The LinkedHashMap keeps uuid order, and its keys decide which requested uuids
			// buildConnections builds at all.
			Map<String, String> lResult = new LinkedHashMap<>();
			namedParameterJdbcTemplate.query("select uuid, layer_protocol_name from tapi_connection order by uuid",
					rs -> {
						lResult.put(rs.getString("uuid"), rs.getString("layer_protocol_name"));
					});
			return lResult;
		}, queryExecutor));
		// The join limits the names to connections, and the order by leaves each connection's
		// names sorted by value_name.
		lQueries.put(CONNECTION_NAME_TASK, CompletableFuture.supplyAsync(() -> toNameAndValueLists(readNameValueMap(
				"select n.owner_uuid, n.value_name, n.value from tapi_name n join tapi_connection c on c.uuid = n.owner_uuid "
						+ "order by n.owner_uuid, n.value_name")),
				queryExecutor));
		lQueries.put(CONNECTION_ROUTE_TASK, CompletableFuture.supplyAsync(() -> {
			// Per connection, one list of end point references per route local id: routes keep
			// local_id order through the inner LinkedHashMap, and each route's end points keep seq
			// order.
			Map<String, Map<String, List<ConnectionEndPointRef>>> lResult = new HashMap<>();
			namedParameterJdbcTemplate.query("select r.connection_uuid, r.local_id, c.uuid, c.topology_uuid, c.node_uuid, "
					+ "c.node_edge_point_uuid from tapi_connection_route r join tapi_connection_end_point c on c.uuid = r.cep_uuid "
					+ "order by r.connection_uuid, r.local_id, r.seq", rs -> {
						lResult.computeIfAbsent(rs.getString("connection_uuid"), k -> new LinkedHashMap<>())
								.computeIfAbsent(rs.getString("local_id"), k -> new ArrayList<>()).add(cepRef(rs));
					});
			return lResult;
		}, queryExecutor));
		// Splits the comma-joined server list back into one list per connection, e.g. "X,Y" gives
		// [X, Y], on the result-handler executor once the server list future completes.
		lQueries.put(LOWER_CONNECTION_TASK, serverProtectedConnectionList.thenApplyAsync(aInServers -> {
			Map<String, List<String>> lResult = new HashMap<>();
			aInServers.forEach((k, v) -> lResult.put(k, List.of(v.split(","))));
			return lResult;
		}, resultHandlerExecutor));
		return lQueries;
	}

	/** tpTask: termination point (service interface point) uuid to its parameters. */
	public CompletableFuture<Map<String, Map<String, String>>> getTpParametersData(ExecutorService resultHandlerExecutor) {
		// Rows ordered by tp and value_name give each tp's parameters in name order; buildServices
		// turns them into end point names.
		return CompletableFuture.supplyAsync(() -> readNameValueMap(
				"select tp_uuid, value_name, value from tapi_tp_parameter order by tp_uuid, value_name"),
				resultHandlerExecutor);
	}

	/** tpLayerRateTask: termination point uuid to its layer protocol qualifier. */
	public CompletableFuture<Map<String, String>> getLayerRateQualifierForTp(ExecutorService resultHandlerExecutor) {
		// Without an order by, a tp_uuid found in several rows keeps the value of the last row
		// read.
		return CompletableFuture.supplyAsync(() -> readStringMap(
				"select tp_uuid, layer_protocol_qualifier from tapi_tp_layer_rate"), resultHandlerExecutor);
	}

	/** asonConnectionIdsTask: the uuids of the control-plane routed connections. */
	public CompletableFuture<Set<String>> getASONConnectionIdsMap(ExecutorService resultHandlerExecutor) {
		// A set, so buildConnections tests each uuid by membership; repeated rows collapse into
		// one entry.
		return CompletableFuture.supplyAsync(() -> new HashSet<>(namedParameterJdbcTemplate
				.queryForList("select connection_uuid from tapi_ason_connection", new HashMap<>(), String.class)),
				resultHandlerExecutor);
	}

	/** lineModeProfileDataTask: connection uuid to its line mode profile entries. */
	public CompletableFuture<Map<String, HashMap<String, String>>> getLineModeProfileDataMap(
			ExecutorService resultHandlerExecutor) {
		return CompletableFuture.supplyAsync(() -> {
			Map<String, HashMap<String, String>> lResult = new HashMap<>();
			// Each connection's entries are copied into a LinkedHashMap to match the declared
			// HashMap value type while keeping value_name order.
			readNameValueMap("select connection_uuid, value_name, value from tapi_line_mode_profile order by connection_uuid, value_name")
					.forEach((k, v) -> lResult.put(k, new LinkedHashMap<>(v)));
			return lResult;
		}, resultHandlerExecutor);
	}

	/** mpConnectionDataTask: management-plane connection uuid to the service it supports. */
	public CompletableFuture<Map<String, String>> getMpConnectionDataCache(ExecutorService resultHandlerExecutor) {
		// Keyed by connection; buildServices inverts it into service -> connections.
		return CompletableFuture.supplyAsync(() -> readStringMap(
				"select connection_uuid, service_uuid from tapi_mp_connection"), resultHandlerExecutor);
	}

	/** uncommissionedConnectionDataTask: uncommissioned connection uuid to its lifecycle state. */
	public CompletableFuture<Map<String, String>> getUncommissionConnectionDataMap(ExecutorService resultHandlerExecutor) {
		// A connection missing from this map gets LIFECYCLE_INSTALLED in buildConnections.
		return CompletableFuture.supplyAsync(() -> readStringMap(
				"select connection_uuid, lifecycle_state from tapi_uncommissioned_connection"), resultHandlerExecutor);
	}

	/** Starts the connectivity-service queries: the services, their names and their end points. */
	public Map<String, CompletableFuture<Object>> executeConnectivityEndPointsQueriesAsync(ExecutorService queryExecutor,
			ExecutorService resultHandlerExecutor) {
		Map<String, CompletableFuture<Object>> lQueries = new HashMap<>();
		// Stored services carry only the four flags; getObject with Boolean keeps an SQL NULL as
		// null instead of false.
		lQueries.put(SERVICE_TASK, CompletableFuture.supplyAsync(() -> {
			Map<String, TapiConnectivityConnectivitycontextConnectivityService> lResult = new LinkedHashMap<>();
			namedParameterJdbcTemplate.query("select uuid, is_lock_out, is_coordinated_switching_both_ends, is_frozen, "
					+ "is_exclusive from tapi_connectivity_service order by uuid", rs -> {
						TapiConnectivityConnectivitycontextConnectivityService lService = new TapiConnectivityConnectivitycontextConnectivityService();
						lService.setUuid(rs.getString("uuid"));
						lService.setIsLockOut(rs.getObject("is_lock_out", Boolean.class));
						lService.setIsCoordinatedSwitchingBothEnds(
								rs.getObject("is_coordinated_switching_both_ends", Boolean.class));
						lService.setIsFrozen(rs.getObject("is_frozen", Boolean.class));
						lService.setIsExclusive(rs.getObject("is_exclusive", Boolean.class));
						lResult.put(lService.getUuid(), lService);
					});
			return lResult;
		}, queryExecutor));
		// The join limits the names to connectivity services, and the order by leaves each
		// service's names sorted by value_name.
		lQueries.put(SERVICE_NAME_TASK, CompletableFuture.supplyAsync(() -> toNameAndValueLists(readNameValueMap(
				"select n.owner_uuid, n.value_name, n.value from tapi_name n join tapi_connectivity_service s on s.uuid = n.owner_uuid "
						+ "order by n.owner_uuid, n.value_name")),
				queryExecutor));
		lQueries.put(END_POINT_TASK, CompletableFuture.supplyAsync(() -> {
			Map<String, List<EndPoint>> lResult = new HashMap<>();
			// End points are grouped per service in local_id order; a null interface point column
			// leaves the reference unset, and buildServices reads it back to look up the qualifier
			// and parameters.
			namedParameterJdbcTemplate.query("select service_uuid, local_id, layer_protocol_name, service_interface_point_uuid "
					+ "from tapi_connectivity_service_end_point order by service_uuid, local_id", rs -> {
						EndPoint lEndPoint = new EndPoint();
						lEndPoint.setLocalId(rs.getString("local_id"));
						lEndPoint.setLayerProtocolName(rs.getString("layer_protocol_name"));
						String lSip = rs.getString("service_interface_point_uuid");
						if (lSip != null) {
							ServiceInterfacePointRef lRef = new ServiceInterfacePointRef();
							lRef.setServiceInterfacePointUuid(lSip);
							lEndPoint.setServiceInterfacePoint(lRef);
						}
						lResult.computeIfAbsent(rs.getString("service_uuid"), k -> new ArrayList<>()).add(lEndPoint);
					});
			return lResult;
		}, queryExecutor));
		return lQueries;
	}

	/**
	 * Builds the connections and connectivity services of the given uuids (unknown uuids are left
	 * out), each to one level less than the context depth. asonRoute makes ASON connections take
	 * their route from the current route data set. Lists the fields do not ask for are not built.
	 */
	public TapiConnectivityConnectivityContext getTapiConnectivityTapiContextDetails(List<String> connectionUuids,
			List<String> connectivityServiceUuids,
			CompletableFuture<Map<String, Map<String, String>>> connectionParameterData,
			Map<String, CompletableFuture<Object>> queries, Map<String, CompletableFuture> connectivityQueriesResult,
			TapiObjectDepthEnumType depth, String fields, boolean asonRoute,
			Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListData,
			Map<String, CompletableFuture<Object>> endPointqueries, ExecutorService queryExecutor) {
		TapiConnectivityConnectivityContext lContext = new TapiConnectivityConnectivityContext();
		// Depth 1 holds only the context itself, so both lists stay unset, e.g. depth 1 returns an
		// empty context while depth 3 builds the elements at depth 2.
		if (!depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			return lContext;
		}
		// The list elements sit one level below the context, so they are built with the depth
		// lowered by one.
		TapiObjectDepthEnumType lObjectDepth = depth.decrement();
		TapiRestFields lFields = fieldsFilter.getTapiFields(fields, TapiContextEnumType.TAPI_CONTEXT_CONN);
		CompletableFuture<List<TapiConnectivityConnectivitycontextConnectivityService>> lServices = null;
		// Nothing is started when the fields skip services or no service uuids are given, and the
		// service list then stays unset.
		if (lFields.queryTapiConnServices() && connectivityServiceUuids != null && !connectivityServiceUuids.isEmpty()) {
			// Services are built on the query executor while connections are built on this thread;
			// both only read the shared futures.
			lServices = CompletableFuture.supplyAsync(() -> buildServices(connectivityServiceUuids, lObjectDepth,
					connectivityQueriesResult, connserviceConnectionListData, endPointqueries), queryExecutor);
		}
		if (lFields.queryTapiConnConnections() && connectionUuids != null && !connectionUuids.isEmpty()) {
			lContext.setConnection(buildConnections(connectionUuids, lObjectDepth, connectionParameterData, queries,
					connectivityQueriesResult, asonRoute));
		}
		// join waits for the service build and rethrows its failure wrapped in a
		// CompletionException.
		if (lServices != null) {
			lContext.setConnectivityService(lServices.join());
		}
		return lContext;
	}

	@SuppressWarnings("unchecked")
	private List<TapiConnectivityConnection> buildConnections(List<String> aInUuids, TapiObjectDepthEnumType aInDepth,
			CompletableFuture<Map<String, Map<String, String>>> aInConnectionParameterData,
			Map<String, CompletableFuture<Object>> aInQueries, Map<String, CompletableFuture> aInQueriesResult,
			boolean aInAsonRoute) {
		// Always read: the connection data set decides which uuids exist, and the uncommissioned
		// data set supplies the lifecycle state.
		Map<String, String> lConnections = (Map<String, String>) read(aInQueries, CONNECTION_TASK);
		Map<String, String> lUncommissioned = (Map<String, String>) read(aInQueriesResult, "uncommissionedConnectionDataTask");
		List<TapiConnectivityConnection> lResult = new ArrayList<>();
		// Names, end points, lower connections and routes need depth above 1; at depth 1 only
		// uuid, layer and lifecycle are set, and no other data set is joined.
		boolean lChildren = aInDepth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1);
		// These stay null at depth 1 and are dereferenced only under lChildren.
		Map<String, List<TapiCommonNameAndValue>> lNames = null;
		Map<String, List<TapiCommonNameAndValue>> lPmDetails = null;
		Map<String, HashMap<String, String>> lLineModes = null;
		Map<String, TapiCepRefWrapper> lEndPoints = null;
		Map<String, List<String>> lLowerConnections = null;
		Map<String, Map<String, List<ConnectionEndPointRef>>> lRoutes = null;
		Set<String> lAsonConnections = null;
		Map<String, TapiAsonCurrentServer> lAsonRoutes = null;
		if (lChildren) {
			lNames = (Map<String, List<TapiCommonNameAndValue>>) read(aInQueries, CONNECTION_NAME_TASK);
			// The field is copied once into a local, so the whole build uses one future even if
			// another request replaces it; with none published yet, the parameters are converted
			// here.
			CompletableFuture<Map<String, List<TapiCommonNameAndValue>>> lPmTask = pmDetailsTask;
			lPmDetails = lPmTask != null ? lPmTask.join() : toNameAndValueLists(aInConnectionParameterData.join());
			lLineModes = (Map<String, HashMap<String, String>>) read(aInQueriesResult, "lineModeProfileDataTask");
			lEndPoints = (Map<String, TapiCepRefWrapper>) read(aInQueriesResult, "cepTask");
			lLowerConnections = (Map<String, List<String>>) read(aInQueries, LOWER_CONNECTION_TASK);
			lRoutes = (Map<String, Map<String, List<ConnectionEndPointRef>>>) read(aInQueries, CONNECTION_ROUTE_TASK);
			lAsonConnections = (Set<String>) read(aInQueriesResult, "asonConnectionIdsTask");
			lAsonRoutes = (Map<String, TapiAsonCurrentServer>) read(aInQueriesResult, "asonRoutedTask");
		}
		// The output follows the order of aInUuids, not the order of the stored data.
		for (String lUuid : aInUuids) {
			if (!lConnections.containsKey(lUuid)) {
				continue;
			}
			TapiConnectivityConnection lConnection = new TapiConnectivityConnection();
			lConnection.setUuid(lUuid);
			lConnection.setLayerProtocolName(lConnections.get(lUuid));
			// Example: a uuid with no uncommissioned row gets INSTALLED, and one with a row gets
			// that row's lifecycle_state.
			lConnection.setLifecycleState(lUncommissioned.getOrDefault(lUuid, LIFECYCLE_INSTALLED));
			if (lChildren) {
				// The name list is the stored names, then the PM details, then the line mode
				// entries; building a new list leaves the shared lists unchanged.
				List<TapiCommonNameAndValue> lName = new ArrayList<>(lNames.getOrDefault(lUuid, List.of()));
				lName.addAll(lPmDetails.getOrDefault(lUuid, List.of()));
				lName.addAll(toNameAndValueList(lLineModes.get(lUuid)));
				// An empty list becomes null, so that member is left unset instead of being sent
				// empty.
				lConnection.setName(emptyToNull(lName));
				TapiCepRefWrapper lCeps = lEndPoints.get(lUuid);
				// The references are copied into a new list so the shared wrapper is never handed
				// out in the model.
				lConnection.setConnectionEndPoint(lCeps == null ? null : emptyToNull(new ArrayList<>(lCeps.getCepRefs())));
				List<ConnectionRef> lLower = new ArrayList<>();
				for (String lLowerUuid : lLowerConnections.getOrDefault(lUuid, List.of())) {
					lLower.add(connectionRef(lLowerUuid));
				}
				lConnection.setLowerConnection(emptyToNull(lLower));
				Map<String, List<ConnectionEndPointRef>> lRouteMap = lRoutes.getOrDefault(lUuid, Map.of());
				// With asonRoute, an ASON connection that has current-route data takes that single
				// route under local id current in place of its stored routes; otherwise the stored
				// routes are kept.
				if (aInAsonRoute && lAsonConnections.contains(lUuid) && lAsonRoutes.containsKey(lUuid)) {
					lRouteMap = Map.of(CURRENT_ROUTE, lAsonRoutes.get(lUuid).getCurrentRoute());
				}
				List<Route> lRouteList = new ArrayList<>();
				for (Map.Entry<String, List<ConnectionEndPointRef>> lEntry : lRouteMap.entrySet()) {
					Route lRoute = new Route();
					lRoute.setLocalId(lEntry.getKey());
					// Route end points sit one level deeper again, e.g. object depth 3 lowers to
					// 2, which is above 1, so they are set, while at object depth 2 a route
					// carries only its local id.
					if (aInDepth.decrement().isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
						lRoute.setConnectionEndPoint(new ArrayList<>(lEntry.getValue()));
					}
					lRouteList.add(lRoute);
				}
				lConnection.setRoute(emptyToNull(lRouteList));
			}
			lResult.add(lConnection);
		}
		return lResult;
	}

	@SuppressWarnings("unchecked")
	private List<TapiConnectivityConnectivitycontextConnectivityService> buildServices(List<String> aInUuids,
			TapiObjectDepthEnumType aInDepth, Map<String, CompletableFuture> aInQueriesResult,
			Map<String, List<TapiCommonConnServiceConnectionListModel>> aInAsonServiceConnections,
			Map<String, CompletableFuture<Object>> aInEndPointQueries) {
		// Always read: stored services decide which uuids exist and supply the four flags.
		Map<String, TapiConnectivityConnectivitycontextConnectivityService> lServices = (Map<String, TapiConnectivityConnectivitycontextConnectivityService>) read(
				aInEndPointQueries, SERVICE_TASK);
		boolean lChildren = aInDepth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1);
		// The end point's interface point reference and names sit two levels below the service,
		// e.g. depth 2 gives end points with local id, layer and qualifier only, and depth 3 adds
		// the reference and names.
		boolean lGrandChildren = aInDepth.decrement().isGreaterThan(TapiObjectDepthEnumType.DEPTH_1);
		Map<String, List<TapiCommonNameAndValue>> lNames = null;
		Map<String, List<EndPoint>> lEndPoints = null;
		Map<String, Map<String, String>> lTpParameters = null;
		Map<String, String> lTpLayerRates = null;
		// Service uuid to its connection uuids; each LinkedHashSet lists a connection named by
		// both sources only once, in the order first added.
		Map<String, Set<String>> lServiceConnections = new HashMap<>();
		if (lChildren) {
			lNames = (Map<String, List<TapiCommonNameAndValue>>) read(aInEndPointQueries, SERVICE_NAME_TASK);
			lEndPoints = (Map<String, List<EndPoint>>) read(aInEndPointQueries, END_POINT_TASK);
			lTpParameters = (Map<String, Map<String, String>>) read(aInQueriesResult, "tpTask");
			lTpLayerRates = (Map<String, String>) read(aInQueriesResult, "tpLayerRateTask");
			// ASON service connections are added first, so they come before the management-plane
			// ones in each service's list.
			if (aInAsonServiceConnections != null) {
				aInAsonServiceConnections.forEach((k, v) -> v.forEach(m -> lServiceConnections
						.computeIfAbsent(k, x -> new LinkedHashSet<>()).add(m.getConnectionUuid())));
			}
			Map<String, String> lMpConnections = (Map<String, String>) read(aInQueriesResult, "mpConnectionDataTask");
			// Inverts connection -> service into service -> connections; sorting by connection
			// uuid adds the management-plane connections in uuid order.
			lMpConnections.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(e -> lServiceConnections
					.computeIfAbsent(e.getValue(), x -> new LinkedHashSet<>()).add(e.getKey()));
		}
		List<TapiConnectivityConnectivitycontextConnectivityService> lResult = new ArrayList<>();
		for (String lUuid : aInUuids) {
			TapiConnectivityConnectivitycontextConnectivityService lStored = lServices.get(lUuid);
			if (lStored == null) {
				continue;
			}
			// A new service is built rather than returning the stored one, since the stored
			// objects belong to the shared future that every chunk and request reads.
			TapiConnectivityConnectivitycontextConnectivityService lService = new TapiConnectivityConnectivitycontextConnectivityService();
			lService.setUuid(lUuid);
			lService.setIsLockOut(lStored.getIsLockOut());
			lService.setIsCoordinatedSwitchingBothEnds(lStored.getIsCoordinatedSwitchingBothEnds());
			lService.setIsFrozen(lStored.getIsFrozen());
			lService.setIsExclusive(lStored.getIsExclusive());
			if (lChildren) {
				lService.setName(emptyToNull(new ArrayList<>(lNames.getOrDefault(lUuid, List.of()))));
				List<EndPoint> lEndPointList = new ArrayList<>();
				for (EndPoint lStoredEndPoint : lEndPoints.getOrDefault(lUuid, List.of())) {
					// New end points, for the same reason: the stored ones must not receive a
					// qualifier, reference or names.
					EndPoint lEndPoint = new EndPoint();
					lEndPoint.setLocalId(lStoredEndPoint.getLocalId());
					lEndPoint.setLayerProtocolName(lStoredEndPoint.getLayerProtocolName());
					String lTp = lStoredEndPoint.getServiceInterfacePoint() == null ? null
							: lStoredEndPoint.getServiceInterfacePoint().getServiceInterfacePointUuid();
					if (lTp != null) {
						// The qualifier is set whenever the end point has an interface point, even
						// when the grandchildren are cut off; a tp without a layer rate row gives
						// null.
						lEndPoint.setLayerProtocolQualifier(lTpLayerRates.get(lTp));
						if (lGrandChildren) {
							ServiceInterfacePointRef lRef = new ServiceInterfacePointRef();
							lRef.setServiceInterfacePointUuid(lTp);
							lEndPoint.setServiceInterfacePoint(lRef);
							lEndPoint.setName(emptyToNull(toNameAndValueList(lTpParameters.get(lTp))));
						}
					}
					lEndPointList.add(lEndPoint);
				}
				lService.setEndPoint(emptyToNull(lEndPointList));
				List<ConnectionRef> lConnections = new ArrayList<>();
				// A service with no known connection gets an empty list, which emptyToNull leaves
				// unset.
				for (String lConnectionUuid : lServiceConnections.getOrDefault(lUuid, Set.of())) {
					lConnections.add(connectionRef(lConnectionUuid));
				}
				lService.setConnection(emptyToNull(lConnections));
			}
			lResult.add(lService);
		}
		return lResult;
	}

	/** Joins the future stored under the key; a missing key is a broken contract with the caller. */
	private static Object read(Map<String, ? extends CompletableFuture> aInMap, String aInKey) {
		// A null map counts as a missing key; join blocks until the query ends and rethrows its
		// failure as a CompletionException.
		CompletableFuture<?> lFuture = aInMap == null ? null : aInMap.get(aInKey);
		if (lFuture == null) {
			throw new IllegalStateException("Connectivity data set missing: " + aInKey);
		}
		return lFuture.join();
	}

	/**
	 * Reads three-column rows as owner -> (name -> value); the inner LinkedHashMap keeps row
	 * order, and a repeated name keeps the value of its last row.
	 */
	private Map<String, Map<String, String>> readNameValueMap(String aInSql) {
		Map<String, Map<String, String>> lResult = new HashMap<>();
		namedParameterJdbcTemplate.query(aInSql, rs -> {
			lResult.computeIfAbsent(rs.getString(1), k -> new LinkedHashMap<>()).put(rs.getString(2), rs.getString(3));
		});
		return lResult;
	}

	/**
	 * Reads two-column rows as key -> value; a repeated key keeps the value of its last row.
	 */
	private Map<String, String> readStringMap(String aInSql) {
		Map<String, String> lResult = new HashMap<>();
		namedParameterJdbcTemplate.query(aInSql, rs -> {
			lResult.put(rs.getString(1), rs.getString(2));
		});
		return lResult;
	}

	/**
	 * Reads the four reference columns of the current row, so the callers' queries must select
	 * them under exactly these names.
	 */
	static ConnectionEndPointRef cepRef(ResultSet rs) throws SQLException {
		ConnectionEndPointRef lRef = new ConnectionEndPointRef();
		lRef.setTopologyUuid(rs.getString("topology_uuid"));
		lRef.setNodeUuid(rs.getString("node_uuid"));
		lRef.setNodeEdgePointUuid(rs.getString("node_edge_point_uuid"));
		lRef.setConnectionEndPointUuid(rs.getString("uuid"));
		return lRef;
	}

	private static ConnectionRef connectionRef(String aInUuid) {
		ConnectionRef lRef = new ConnectionRef();
		lRef.setConnectionUuid(aInUuid);
		return lRef;
	}

	/**
	 * Converts each owner's map with toNameAndValueList, keeping the owner keys.
	 */
	private static Map<String, List<TapiCommonNameAndValue>> toNameAndValueLists(Map<String, Map<String, String>> aInMap) {
		Map<String, List<TapiCommonNameAndValue>> lResult = new HashMap<>();
		aInMap.forEach((k, v) -> lResult.put(k, toNameAndValueList(v)));
		return lResult;
	}

	/**
	 * A null map gives an empty list, so callers can addAll without a check; entries keep the
	 * map's iteration order.
	 */
	private static List<TapiCommonNameAndValue> toNameAndValueList(Map<String, String> aInMap) {
		List<TapiCommonNameAndValue> lResult = new ArrayList<>();
		if (aInMap != null) {
			aInMap.forEach((k, v) -> {
				TapiCommonNameAndValue lName = new TapiCommonNameAndValue();
				lName.setValueName(k);
				lName.setValue(v);
				lResult.add(lName);
			});
		}
		return lResult;
	}

	/**
	 * Expects a non-null list; an empty one becomes null so the model member is left unset.
	 */
	private static <T> List<T> emptyToNull(List<T> aInList) {
		return aInList.isEmpty() ? null : aInList;
	}
}
