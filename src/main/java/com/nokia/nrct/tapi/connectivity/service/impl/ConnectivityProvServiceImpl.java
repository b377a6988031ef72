/*
 * Each public method runs in one transaction that first touches the service row and then its
 * end-point rows and name rows, all keyed by the service uuid. The flags helper builds the
 * parameter set with the four boolean flags, and it is shared by insert and update. The end-point
 * and name writers insert one row per list item and do nothing for a null list. Child rows are
 * only deleted or rewritten after the statement on the service row has shown that the service
 * exists.
 */
package com.nokia.nrct.tapi.connectivity.service.impl;

import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityProvService;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService.EndPoint;

import java.sql.Types;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Writes connectivity services and their end points and names into the store. The network itself
 * is commanded by the system that synchronizes the store.
 */
@Service
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityProvServiceImpl implements I_ConnectivityProvService {

	private static final Logger logger = LoggerFactory.getLogger(ConnectivityProvServiceImpl.class);

	@Autowired
	@Qualifier("primaryNamedParameterJdbcTemplate")
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/** False when the uuid is missing or a service with it already exists. */
	@Override
	@Transactional
	public boolean createConnectivityService(String uuid, TapiConnectivityConnectivitycontextConnectivityService body) {
		// The null checks short-circuit, so exists never runs a count for a null uuid, and the
		// body is never read when it is null.
		if (uuid == null || body == null || exists(uuid)) {
			logger.warn("Connectivity service {} not created: missing or already exists", uuid);
			return false;
		}
		// A flag missing from the body is stored as SQL NULL, because flags binds each one with an
		// explicit BOOLEAN type.
		namedParameterJdbcTemplate.update("insert into tapi_connectivity_service (uuid, is_lock_out, "
				+ "is_coordinated_switching_both_ends, is_frozen, is_exclusive) values (:uuid, :lockOut, :coordinated, :frozen, :exclusive)",
				flags(uuid, body));
		// Children are written after the service row, inside the same transaction, so a failing
		// insert (a runtime DataAccessException) rolls back the service row too.
		writeEndPoints(uuid, body.getEndPoint());
		writeNames(uuid, body.getName());
		logger.info("Connectivity service {} created", uuid);
		return true;
	}

	/**
	 * Changes the flags given in the body and replaces the end points and names when the body
	 * holds them. False when no service has the uuid.
	 */
	@Override
	@Transactional
	public boolean modifyConnectivityService(String uuid, TapiConnectivityConnectivitycontextConnectivityService body) {
		// The update count doubles as the existence check: 0 rows means no service has the uuid.
		// coalesce keeps the stored value for any flag that is null in the body. For example, a
		// body with only isFrozen=true changes is_frozen alone.
		if (body == null || namedParameterJdbcTemplate.update("update tapi_connectivity_service set "
				+ "is_lock_out = coalesce(:lockOut, is_lock_out), "
				+ "is_coordinated_switching_both_ends = coalesce(:coordinated, is_coordinated_switching_both_ends), "
				+ "is_frozen = coalesce(:frozen, is_frozen), is_exclusive = coalesce(:exclusive, is_exclusive) where uuid = :uuid",
				flags(uuid, body)) == 0) {
			logger.warn("Connectivity service {} not modified: unknown uuid or no body", uuid);
			return false;
		}
		// A null list leaves the stored end points untouched. An empty list deletes them all and
		// writes none back.
		if (body.getEndPoint() != null) {
			namedParameterJdbcTemplate.update("delete from tapi_connectivity_service_end_point where service_uuid = :uuid",
					new MapSqlParameterSource("uuid", uuid));
			writeEndPoints(uuid, body.getEndPoint());
		}
		// Names follow the same replace rule as end points. Rows in tapi_name are owned by the
		// service uuid.
		if (body.getName() != null) {
			namedParameterJdbcTemplate.update("delete from tapi_name where owner_uuid = :uuid",
					new MapSqlParameterSource("uuid", uuid));
			writeNames(uuid, body.getName());
		}
		logger.info("Connectivity service {} modified", uuid);
		return true;
	}

	/** Removes the service with its end points and names. False when no service has the uuid. */
	@Override
	@Transactional
	public boolean deleteConnectivityServiceById(String uuid) {
		// One parameter source serves all three deletes.
		MapSqlParameterSource lParams = new MapSqlParameterSource("uuid", uuid);
		// The result depends only on whether the service row existed; end points and names are
		// removed only after that delete hit a row.
		if (namedParameterJdbcTemplate.update("delete from tapi_connectivity_service where uuid = :uuid", lParams) == 0) {
			logger.warn("Connectivity service {} not deleted: unknown uuid", uuid);
			return false;
		}
		namedParameterJdbcTemplate.update("delete from tapi_connectivity_service_end_point where service_uuid = :uuid", lParams);
		namedParameterJdbcTemplate.update("delete from tapi_name where owner_uuid = :uuid", lParams);
		logger.info("Connectivity service {} deleted", uuid);
		return true;
	}

	/**
	 * A count of 0 or a null result both mean the service does not exist.
	 */
	private boolean exists(String aInUuid) {
		Integer lCount = namedParameterJdbcTemplate.queryForObject(
				"select count(*) from tapi_connectivity_service where uuid = :uuid",
				new MapSqlParameterSource("uuid", aInUuid), Integer.class);
		return lCount != null && lCount > 0;
	}

	/**
	 * Types.BOOLEAN lets a null flag be bound without the driver having to infer its SQL type.
	 */
	private static MapSqlParameterSource flags(String aInUuid, TapiConnectivityConnectivitycontextConnectivityService aInBody) {
		return new MapSqlParameterSource("uuid", aInUuid).addValue("lockOut", aInBody.getIsLockOut(), Types.BOOLEAN)
				.addValue("coordinated", aInBody.getIsCoordinatedSwitchingBothEnds(), Types.BOOLEAN)
				.addValue("frozen", aInBody.getIsFrozen(), Types.BOOLEAN)
				.addValue("exclusive", aInBody.getIsExclusive(), Types.BOOLEAN);
	}

	/**
	 * A null end-point list is a no-op, so create and modify may pass the body's list as it
	 * stands.
	 */
	private void writeEndPoints(String aInUuid, List<EndPoint> aInEndPoints) {
		if (aInEndPoints == null) {
			return;
		}
		for (EndPoint lEndPoint : aInEndPoints) {
			// An end point without a service interface point is stored with a NULL sip uuid rather
			// than being skipped.
			namedParameterJdbcTemplate.update("insert into tapi_connectivity_service_end_point (service_uuid, local_id, "
					+ "layer_protocol_name, service_interface_point_uuid) values (:uuid, :localId, :layer, :sip)",
					new MapSqlParameterSource("uuid", aInUuid).addValue("localId", lEndPoint.getLocalId())
							.addValue("layer", lEndPoint.getLayerProtocolName())
							.addValue("sip", lEndPoint.getServiceInterfacePoint() == null ? null
									: lEndPoint.getServiceInterfacePoint().getServiceInterfacePointUuid()));
		}
	}

	/**
	 * Null entries and names without a value-name are skipped; a null value is stored as NULL.
	 */
	private void writeNames(String aInUuid, List<TapiCommonNameAndValue> aInNames) {
		if (aInNames == null) {
			return;
		}
		for (TapiCommonNameAndValue lName : aInNames) {
			if (lName != null && lName.getValueName() != null) {
				namedParameterJdbcTemplate.update("insert into tapi_name (owner_uuid, value_name, value) values (:uuid, :name, :value)",
						new MapSqlParameterSource("uuid", aInUuid).addValue("name", lName.getValueName())
								.addValue("value", lName.getValue()));
			}
		}
	}
}
