/*
 * Serves the common context and its service interface points from the database through the primary
 * NamedParameterJdbcTemplate. Each SIP read maps rows with sipRowMapper. Names are then filled in
 * by addNames, which loads the names of all owners in one pass through getNames. Long uuid lists
 * are split by partition into chunks of at most IN_LIST_SIZE, so each IN list stays bounded. No
 * state is kept between calls.
 */
package com.nokia.nrct.tapi.common.service.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

import com.nokia.nrct.tapi.common.service.I_TapiCommonService;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiCommonContext;
import com.nokia.nrct.tapi.model.model.TapiCommonContextServiceInterfacePoint;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;

/**
 * Reads the common context from tapi_context, tapi_name and
 * tapi_service_interface_point_uuid_fdn_mapper. A SIP's own leaves are always built; its name
 * list, one level lower, only when the depth is above 1.
 */
@Service
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiCommonServiceImpl implements I_TapiCommonService {

	private static final Logger log = LoggerFactory.getLogger(TapiCommonServiceImpl.class);

	/** Largest number of uuids bound in one IN list. */
	private static final int IN_LIST_SIZE = 1000;

	/**
	 * Shared select list that ends with the table name; callers append their own where or order by
	 * clause.
	 */
	private static final String SIP_COLUMNS = "select uuid, administrative_state, operational_state, lifecycle_state, "
			+ "layer_protocol_name, supported_layer_protocol_qualifier from tapi_service_interface_point_uuid_fdn_mapper";

	@Autowired
	@Qualifier("primaryNamedParameterJdbcTemplate")
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/**
	 * Builds a SIP with its own leaves only; names are added afterwards by addNames.
	 */
	private final RowMapper<TapiCommonContextServiceInterfacePoint> sipRowMapper = (rs, rowNum) -> {
		TapiCommonContextServiceInterfacePoint lSip = new TapiCommonContextServiceInterfacePoint();
		lSip.setUuid(rs.getString("uuid"));
		lSip.setAdministrativeState(rs.getString("administrative_state"));
		lSip.setOperationalState(rs.getString("operational_state"));
		lSip.setLifecycleState(rs.getString("lifecycle_state"));
		lSip.setLayerProtocolName(rs.getString("layer_protocol_name"));
		// Qualifiers are stored as one comma-separated column, so " a, ,b " becomes [a, b]. A null
		// or blank column leaves the list unset rather than empty.
		String lQualifiers = rs.getString("supported_layer_protocol_qualifier");
		if (lQualifiers != null && !lQualifiers.isBlank()) {
			List<String> lList = new ArrayList<>();
			for (String lQualifier : lQualifiers.split(",")) {
				if (!lQualifier.isBlank()) {
					lList.add(lQualifier.trim());
				}
			}
			lSip.setSupportedLayerProtocolQualifier(lList);
		}
		return lSip;
	};

	@Override
	public TapiCommonContext getTapiCommonTapiContextRef() {
		TapiCommonContext lContext = new TapiCommonContext();
		// When several contexts are stored, the order by picks the one with the smallest uuid.
		List<String> lUuids = namedParameterJdbcTemplate.queryForList("select uuid from tapi_context order by uuid",
				new MapSqlParameterSource(), String.class);
		// With no stored context, an object with no uuid and an empty name list is returned
		// instead of null.
		if (lUuids.isEmpty()) {
			log.warn("No T-API context is stored.");
			lContext.setName(new ArrayList<>());
			return lContext;
		}
		String lUuid = lUuids.get(0);
		lContext.setUuid(lUuid);
		// getOrDefault gives an empty list when the context has no names.
		lContext.setName(getNames(Collections.singletonList(lUuid)).getOrDefault(lUuid, new ArrayList<>()));
		return lContext;
	}

	@Override
	public TapiCommonContext getTapiCommonTapiContextDetail(TapiObjectDepthEnumType depth, List<String> sipUuids) {
		TapiCommonContext lContext = getTapiCommonTapiContextRef();
		List<TapiCommonContextServiceInterfacePoint> lSips;
		// A null list means every SIP, ordered by uuid; an empty list runs no query and yields an
		// empty SIP list.
		if (sipUuids == null) {
			lSips = namedParameterJdbcTemplate.query(SIP_COLUMNS + " order by uuid", sipRowMapper);
		} else {
			// Rows from all chunks are collected by uuid, so the result can follow the caller's
			// order rather than the database's.
			Map<String, TapiCommonContextServiceInterfacePoint> lByUuid = new HashMap<>();
			for (List<String> lPart : partition(sipUuids)) {
				for (TapiCommonContextServiceInterfacePoint lSip : namedParameterJdbcTemplate.query(
						SIP_COLUMNS + " where uuid in (:uuids)", new MapSqlParameterSource("uuids", lPart),
						sipRowMapper)) {
					lByUuid.put(lSip.getUuid(), lSip);
				}
			}
			// In the order asked for; unknown uuids are skipped.
			lSips = new ArrayList<>();
			for (String lUuid : sipUuids) {
				// remove is used instead of get, so a uuid repeated in the request appears once:
				// for [b, a, b] with both known, the result is [b, a].
				TapiCommonContextServiceInterfacePoint lSip = lByUuid.remove(lUuid);
				if (lSip != null) {
					lSips.add(lSip);
				}
			}
		}
		// Names are added once the SIP list is final, so one name lookup covers all the SIPs.
		addNames(lSips, depth);
		lContext.setServiceInterfacePoint(lSips);
		return lContext;
	}

	@Override
	public TapiCommonContextServiceInterfacePoint getTapiCommonServiceInterfacePointDetail(String uuid,
			TapiObjectDepthEnumType depth) {
		List<TapiCommonContextServiceInterfacePoint> lSips = namedParameterJdbcTemplate
				.query(SIP_COLUMNS + " where uuid = :uuid", new MapSqlParameterSource("uuid", uuid), sipRowMapper);
		// An unknown uuid gives null rather than an exception.
		if (lSips.isEmpty()) {
			log.info("Service interface point ({}) not found.", uuid);
			return null;
		}
		addNames(lSips, depth);
		return lSips.get(0);
	}

	/** The name list is one level below the SIP, so it is built only at a depth above 1. */
	private void addNames(List<TapiCommonContextServiceInterfacePoint> aInSips, TapiObjectDepthEnumType aInDepth) {
		// A null depth counts as deep, so names are loaded. DEPTH_1 or below skips the lookup and
		// leaves the name list unset.
		if (aInSips.isEmpty() || (aInDepth != null && !aInDepth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1))) {
			return;
		}
		List<String> lUuids = new ArrayList<>();
		for (TapiCommonContextServiceInterfacePoint lSip : aInSips) {
			lUuids.add(lSip.getUuid());
		}
		Map<String, List<TapiCommonNameAndValue>> lNames = getNames(lUuids);
		for (TapiCommonContextServiceInterfacePoint lSip : aInSips) {
			// A SIP with no rows in tapi_name gets an empty list, not an unset one.
			lSip.setName(lNames.getOrDefault(lSip.getUuid(), new ArrayList<>()));
		}
	}

	/**
	 * Maps each owner uuid to its names, sorted by value_name within each owner. Owners without
	 * names are absent from the map, which is why the callers use getOrDefault.
	 */
	private Map<String, List<TapiCommonNameAndValue>> getNames(List<String> aInOwnerUuids) {
		Map<String, List<TapiCommonNameAndValue>> lNames = new LinkedHashMap<>();
		for (List<String> lPart : partition(aInOwnerUuids)) {
			namedParameterJdbcTemplate.query(
					"select owner_uuid, value_name, value from tapi_name where owner_uuid in (:uuids) order by owner_uuid, value_name",
					new MapSqlParameterSource("uuids", lPart), rs -> {
						TapiCommonNameAndValue lName = new TapiCommonNameAndValue();
						lName.setValueName(rs.getString("value_name"));
						lName.setValue(rs.getString("value"));
						lNames.computeIfAbsent(rs.getString("owner_uuid"), k -> new ArrayList<>()).add(lName);
					});
		}
		return lNames;
	}

	/**
	 * Splits the list into consecutive subList views of at most IN_LIST_SIZE: 2500 uuids give
	 * chunks of 1000, 1000 and 500, and an empty list gives no chunks, so no query runs.
	 */
	private static List<List<String>> partition(List<String> aInList) {
		List<List<String>> lParts = new ArrayList<>();
		for (int i = 0; i < aInList.size(); i += IN_LIST_SIZE) {
			lParts.add(aInList.subList(i, Math.min(i + IN_LIST_SIZE, aInList.size())));
		}
		return lParts;
	}
}
