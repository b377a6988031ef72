/*
 * Assembles a connectivity context straight from ConnectivityContextRetrieval, without HTTP. It
 * checks that every data set from ServiceHandlerImpl.getQueries reaches the connection or service
 * it belongs to, that depth trims the tree, and that a missing data set key fails the build. Each
 * test first creates two executors, requests the connection parameters on the result executor and
 * starts the queries with them. build then hands that parameter future, the query maps and the
 * query executor to the assembler. The executors are shut down after every test, and the rows come
 * from clean.sql and conn.sql.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.jdbc.Sql;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.controller.service.impl.ServiceHandlerImpl;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContext;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;

/** Each data set of ServiceHandlerImpl.getQueries reaching the connection or service it belongs to. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "chunk.size.default.val=2")
@ActiveProfiles("test")
@Sql({"/clean.sql", "/conn.sql"})
class ConnectivityAssemblyRulesTest {

	// Uuids handed to every build; the tests read the resulting lists by position, so their
	// assertions depend on the order the assembler returns for these lists.
	private static final List<String> CONNECTIONS = List.of("conn-c1", "conn-c2", "conn-c3");
	private static final List<String> SERVICES = List.of("conn-s1", "conn-s2");

	@Autowired
	private ConnectivityContextRetrieval retrieval;
	@Autowired
	private ServiceHandlerImpl serviceHandler;
	@Autowired
	private TapiAsonCurrentRouteCacheHandler asonHandler;

	private ExecutorService resultExecutor;
	private ExecutorService queryExecutor;
	// Query maps keyed by name; CONNECTION_QUERY, END_POINT_QUERY and CONNECTIVITY_QUERY are read
	// from it and cast on use, since its values are typed as Object.
	private Map<String, Object> queries;
	private CompletableFuture<Map<String, Map<String, String>>> parameters;

	@BeforeEach
	void startQueries() {
		// Fresh executors are made for each test, since the previous pair was shut down in stop.
		resultExecutor = retrieval.getNewExecutor("Connectivity-Context-ResultExecutor");
		queryExecutor = retrieval.getNewExecutor("Connectivity-Context-QueryExecutor");
		// The parameter future must exist before getQueries, which takes it, and the same future
		// is later passed to the assembler in build.
		parameters = retrieval.getConnectionParameterData(resultExecutor);
		queries = serviceHandler.getQueries(parameters, queryExecutor, resultExecutor);
	}

	@AfterEach
	void stop() {
		resultExecutor.shutdown();
		queryExecutor.shutdown();
	}

	@SuppressWarnings("unchecked")
	private TapiConnectivityConnectivityContext build(TapiObjectDepthEnumType aInDepth, boolean aInAsonRoute,
			Map<String, CompletableFuture> aInDataSets) {
		return retrieval.getTapiConnectivityTapiContextDetails(CONNECTIONS, SERVICES, parameters,
				(Map<String, CompletableFuture<Object>>) queries.get("CONNECTION_QUERY"), aInDataSets, aInDepth, null,
				aInAsonRoute, asonHandler.populateAsonConnserviceConnectionListData(),
				(Map<String, CompletableFuture<Object>>) queries.get("END_POINT_QUERY"), queryExecutor);
	}

	@SuppressWarnings("unchecked")
	private Map<String, CompletableFuture> dataSets() {
		// The map returned is the very one held in queries; aMissingDataSetKeyIsAnError copies it
		// before removing a key, so the shared map stays whole.
		return (Map<String, CompletableFuture>) queries.get("CONNECTIVITY_QUERY");
	}

	private static List<String> names(List<TapiCommonNameAndValue> aInNames) {
		return aInNames.stream().map(TapiCommonNameAndValue::getValueName).collect(Collectors.toList());
	}

	@Test
	void connectionsTakeEveryDataSet() {
		List<TapiConnectivityConnection> lConnections = build(TapiObjectDepthEnumType.DEPTH_DEFAULT, true, dataSets())
				.getConnection();
		TapiConnectivityConnection lC1 = lConnections.get(0);
		// The value names must arrive in exactly this order, USER first.
		assertEquals(List.of("USER", "pm-ber", "line-mode"), names(lC1.getName()));
		assertEquals("conn-cep-3", lC1.getConnectionEndPoint().get(1).getConnectionEndPointUuid());
		assertEquals("conn-nep-2", lC1.getConnectionEndPoint().get(1).getNodeEdgePointUuid());
		assertEquals("conn-c2", lC1.getLowerConnection().get(0).getConnectionUuid());
		assertEquals("INSTALLED", lC1.getLifecycleState());
		TapiConnectivityConnection lC2 = lConnections.get(1);
		assertEquals("PLANNED", lC2.getLifecycleState());
		// With the ason route flag set, the second connection carries the current route with three
		// CEPs; with it cleared, the same position holds the stored route.
		assertEquals("current", lC2.getRoute().get(0).getLocalId());
		assertEquals(3, lC2.getRoute().get(0).getConnectionEndPoint().size());
		assertEquals("stored", build(TapiObjectDepthEnumType.DEPTH_DEFAULT, false, dataSets()).getConnection().get(1)
				.getRoute().get(0).getLocalId());
	}

	@Test
	void servicesTakeEveryDataSet() {
		List<TapiConnectivityConnectivitycontextConnectivityService> lServices = build(
				TapiObjectDepthEnumType.DEPTH_DEFAULT, true, dataSets()).getConnectivityService();
		assertEquals("conn-c2", lServices.get(0).getConnection().get(0).getConnectionUuid());
		assertEquals("ODU4", lServices.get(0).getEndPoint().get(0).getLayerProtocolQualifier());
		assertEquals(List.of("port-rate"), names(lServices.get(0).getEndPoint().get(0).getName()));
		// An endpoint with no names keeps a null name list, not an empty one.
		assertNull(lServices.get(0).getEndPoint().get(1).getName());
		assertEquals("conn-c3", lServices.get(1).getConnection().get(0).getConnectionUuid());
	}

	@Test
	void depthBoundsTheTree() {
		// Depth 3 keeps the route's local id but drops its CEP list and the service endpoint's
		// SIP; depth 2 drops the connection names, and depth 1 leaves no connection list at all.
		TapiConnectivityConnectivityContext lContext = build(TapiObjectDepthEnumType.getValue("3", null), true, dataSets());
		assertEquals("r1", lContext.getConnection().get(0).getRoute().get(0).getLocalId());
		assertNull(lContext.getConnection().get(0).getRoute().get(0).getConnectionEndPoint());
		assertNull(lContext.getConnectivityService().get(0).getEndPoint().get(0).getServiceInterfacePoint());
		lContext = build(TapiObjectDepthEnumType.getValue("2", null), true, dataSets());
		assertNull(lContext.getConnection().get(0).getName());
		assertNull(build(TapiObjectDepthEnumType.DEPTH_1, true, dataSets()).getConnection());
	}

	@Test
	void aMissingDataSetKeyIsAnError() {
		Map<String, CompletableFuture> lDataSets = new HashMap<>(dataSets());
		// Without tpLayerRateTask the build fails with CompletionException, while an empty
		// completed map under that key is enough for the services to build.
		lDataSets.remove("tpLayerRateTask");
		assertThrows(CompletionException.class, () -> build(TapiObjectDepthEnumType.DEPTH_DEFAULT, true, lDataSets));
		lDataSets.put("tpLayerRateTask", CompletableFuture.completedFuture(Map.of()));
		assertFalse(build(TapiObjectDepthEnumType.DEPTH_DEFAULT, true, lDataSets).getConnectivityService().isEmpty());
	}
}
