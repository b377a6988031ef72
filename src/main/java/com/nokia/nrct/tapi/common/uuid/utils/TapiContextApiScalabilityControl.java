package com.nokia.nrct.tapi.common.uuid.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

import com.nokia.nrct.tapi.common.uuid.utils.TapiRestFields.TapiContextEnumType;

/**
 * Network size, counted in physical ports (access ports), against the watermarks above which a
 * whole context is too large to be built in one piece.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiContextApiScalabilityControl {

	private static final Logger log = LoggerFactory.getLogger(TapiContextApiScalabilityControl.class);

	/** Watermark of the full common context. */
	private static final int SCALABILITY_WATER_MARK = 600000;
	/** Watermark of a single (connectivity, topology or physical) context. */
	private static final int SCALABILITY_WATER_MARK_HIGH = 1000000;

	@Autowired
	@Qualifier("primaryNamedParameterJdbcTemplate")
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/** Physical ports in the network: the number of access ports in the store. */
	public int fetchNetworkSize() {
		// Counts the whole table on every call; check and isAboveWaterMark each query again.
		Integer lCount = namedParameterJdbcTemplate.queryForObject("select count(*) from tapi_access_port",
				new MapSqlParameterSource(), Integer.class);
		// A null count is taken as an empty network.
		return lCount == null ? 0 : lCount;
	}

	/** True when the network is above the watermark of the full context. */
	public boolean isAboveWaterMark() {
		// Strictly above: exactly 600000 ports still passes.
		return fetchNetworkSize() > SCALABILITY_WATER_MARK;
	}

	/**
	 * Returns a message when the network is above the watermark of the scope and the fields ask for
	 * a heavy part of it (anything but the uuid-only or empty selections), else null.
	 */
	public String check(TapiRestFields aInFields, TapiContextEnumType aInScope) {
		// Only the common context uses the lower mark, 600000; each sub-context allows up to
		// 1000000.
		int lWaterMark = aInScope == TapiContextEnumType.TAPI_CONTEXT_COMMON ? SCALABILITY_WATER_MARK
				: SCALABILITY_WATER_MARK_HIGH;
		int lNetworkSize = fetchNetworkSize();
		// The count is queried before the fields are looked at, so every call pays for it.
		if (lNetworkSize <= lWaterMark || !isHeavy(aInFields, aInScope)) {
			return null;
		}
		// Returned to the caller as well as logged, with both numbers filled in.
		String lMsg = String.format(
				"Physical ports in the network (%d) exceeds the high water mark %d. bulk-inventory API must be used to get the context.",
				lNetworkSize, lWaterMark);
		log.warn(lMsg);
		return lMsg;
	}

	private static boolean isHeavy(TapiRestFields aInFields, TapiContextEnumType aInScope) {
		// No fields object counts as heavy.
		if (aInFields == null) {
			return true;
		}
		switch (aInScope) {
		case TAPI_CONTEXT_COMMON:
			// With null fields noTapiCommonContextComponents is false, so everything counts as
			// heavy.
			return !aInFields.noTapiCommonContextComponents();
		case TAPI_CONTEXT_CONN:
			// Reaching connections or services at any level counts as heavy.
			return aInFields.queryTapiConnConnections() || aInFields.queryTapiConnServices();
		case TAPI_CONTEXT_TOPO:
			// Nodes or links at any level, or the topologies asked for whole; topology/uuid alone
			// is light.
			return aInFields.queryTapiTopoTopology() || aInFields.queryTapiTopoTopologyNodes()
					|| aInFields.queryTapiTopoTopologyLinks();
		case TAPI_CONTEXT_EQUIP:
			// Light only for device/uuid or device(uuid), matched by exact local names.
			return !aInFields.isTapiContext_with_UUIDField("device");
		default:
			return true;
		}
	}
}
