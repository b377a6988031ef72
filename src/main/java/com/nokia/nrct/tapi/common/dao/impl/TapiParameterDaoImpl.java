/*
 * Implements the tapi_parameter name/value store through the primary NamedParameterJdbcTemplate,
 * with one SQL statement per method: an upsert, a compare-and-set update, a delete, a single
 * lookup and a batch lookup. No state is held between calls, and no transaction spans two calls.
 */
package com.nokia.nrct.tapi.common.dao.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

import com.nokia.nrct.tapi.common.dao.TapiParameterDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiParameter;

@Repository
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiParameterDaoImpl implements TapiParameterDao {

	private static final Logger log = LoggerFactory.getLogger(TapiParameterDaoImpl.class);

	@Autowired
	@Qualifier("primaryNamedParameterJdbcTemplate")
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/**
	 * ON CONFLICT (parameter_name) needs a unique index or constraint on that column; the
	 * statement reports one row whether it inserts or updates.
	 */
	@Override
	public int updateTapiParameter(String name, String value) {
		// One statement, so concurrent writers of the same name cannot both insert.
		return namedParameterJdbcTemplate.update(
				"insert into tapi_parameter (parameter_name, parameter_value) values (:name, :value) "
						+ "on conflict (parameter_name) do update set parameter_value = excluded.parameter_value",
				new MapSqlParameterSource("name", name).addValue("value", value));
	}

	/**
	 * Compare-and-set: the test of the old value and the write happen in one statement. A null
	 * expected value matches no row, because SQL equality with NULL is never true.
	 */
	@Override
	public int updateTapiParameter(String name, String expectedOldValue, String newValue) {
		int lCount = namedParameterJdbcTemplate.update(
				"update tapi_parameter set parameter_value = :newValue where parameter_name = :name and parameter_value = :oldValue",
				new MapSqlParameterSource("name", name).addValue("oldValue", expectedOldValue).addValue("newValue",
						newValue));
		// Logs only real changes; a count of 0 means the name is missing or holds another value.
		if (lCount > 0) {
			log.info("T-API parameter ({}) changed from ({}) to ({}).", name, expectedOldValue, newValue);
		}
		return lCount;
	}

	@Override
	public int deleteParameter(String name) {
		return namedParameterJdbcTemplate.update("delete from tapi_parameter where parameter_name = :name",
				new MapSqlParameterSource("name", name));
	}

	@Override
	public String getParameterValue(String name) {
		// queryForList is used instead of queryForObject, so a missing name gives an empty list
		// rather than an exception; if several rows matched, the first is returned.
		List<String> lValues = namedParameterJdbcTemplate.queryForList(
				"select parameter_value from tapi_parameter where parameter_name = :name",
				new MapSqlParameterSource("name", name), String.class);
		return lValues.isEmpty() ? null : lValues.get(0);
	}

	@Override
	public List<TapiParameter> getTapiParameters(String[] names) {
		// An empty IN () list is not valid SQL, so null or empty input returns an empty list
		// without running a query.
		if (names == null || names.length == 0) {
			return new ArrayList<>();
		}
		// Spring expands the list into one placeholder per name; names with no row are simply
		// absent from the result.
		return namedParameterJdbcTemplate.query(
				"select parameter_name, parameter_value from tapi_parameter where parameter_name in (:names)",
				new MapSqlParameterSource("names", Arrays.asList(names)),
				(rs, rowNum) -> new TapiParameter(rs.getString("parameter_name"), rs.getString("parameter_value")));
	}
}
