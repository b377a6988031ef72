/*
 * Reads every connection uuid and every connectivity service uuid through the primary
 * named-parameter template, each list sorted by uuid. An empty parameter map is passed because
 * neither statement has placeholders.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Reads the uuid lists of connections and connectivity services, used to split the connectivity
 * context into chunks.
 */
@Repository
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiConnectivityTransaction {

	/**
	 * The only store access of this class; both queries go through this primary template.
	 */
	@Autowired
	@Qualifier("primaryNamedParameterJdbcTemplate")
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/**
	 * Sorting by uuid gives the same order on each call while the table is unchanged, so chunks
	 * cut from this list are repeatable.
	 */
	public List<String> getConnectionIdsList() {
		return namedParameterJdbcTemplate.queryForList("select uuid from tapi_connection order by uuid",
				new HashMap<>(), String.class);
	}

	/**
	 * Same as the connection list, but for the connectivity service table, also in uuid order.
	 */
	public List<String> getConnectivityServiceIdsList() {
		return namedParameterJdbcTemplate.queryForList("select uuid from tapi_connectivity_service order by uuid",
				new HashMap<>(), String.class);
	}
}
