/*
 * Loads OMS spans in four queries, each narrowed by the same optional uuid condition: span rows
 * first, then names, end points and connection uuids, each joined back to the span table. The
 * first query fills an insertion-ordered map keyed by uuid. The later row callbacks look each span
 * up in that map to append to its lists, so the span query must run first.
 */
package com.nokia.nrct.tapi.oms.span.dao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiOmsSpan;

/**
 * Reads OMS spans: the span row, its name list (tapi_name), its end points (NE:PORT, up to four,
 * by position) and its OMS connection uuids.
 */
@Repository
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiOmsSpanDao {

	@Autowired
	@Qualifier("primaryNamedParameterJdbcTemplate")
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/** The span with the given uuid, or every span (in uuid order) when the uuid is null. */
	public List<TapiOmsSpan> getOmsSpans(String uuid) {
		// Appended after each query's join, so the alias s must name the span table in all four;
		// the uuid parameter is bound even when the condition is empty.
		String filter = uuid == null ? "" : " where s.uuid = :uuid";
		MapSqlParameterSource params = new MapSqlParameterSource("uuid", uuid);
		Map<String, TapiOmsSpan> spans = new LinkedHashMap<>();
		namedParameterJdbcTemplate.query("select s.uuid, s.operational_state from tapi_oms_span s" + filter + " order by s.uuid", params, rs -> {
			TapiOmsSpan span = new TapiOmsSpan();
			span.setUuid(rs.getString("uuid"));
			span.setOperationalState(rs.getString("operational_state"));
			span.setSpanEndPoint(new ArrayList<>());
			span.setOmsConnectionUuid(new ArrayList<>());
			spans.put(span.getUuid(), span);
		});
		// With no span found, the other three queries are skipped: they join on the same table
		// with the same condition.
		if (spans.isEmpty()) {
			return new ArrayList<>();
		}
		namedParameterJdbcTemplate.query("select n.owner_uuid, n.value_name, n.value from tapi_name n join tapi_oms_span s on s.uuid = n.owner_uuid"
				+ filter + " order by n.owner_uuid, n.value_name", params, rs -> {
			TapiCommonNameAndValue name = new TapiCommonNameAndValue();
			name.setValueName(rs.getString("value_name"));
			name.setValue(rs.getString("value"));
			TapiOmsSpan span = spans.get(rs.getString("owner_uuid"));
			// The name list is created only on a span's first name row, so a span without names
			// keeps a null list, while its end point and connection lists start empty.
			if (span.getName() == null) {
				span.setName(new ArrayList<>());
			}
			span.getName().add(name);
		});
		namedParameterJdbcTemplate.query("select s.uuid, e.end_point from tapi_oms_span_end_point e join tapi_oms_span s on s.uuid = e.oms_span_uuid"
				+ filter + " order by s.uuid, e.position", params, rs -> {
			// Ordered by position, so each span's end points are appended in their stored position
			// order.
			spans.get(rs.getString("uuid")).getSpanEndPoint().add(rs.getString("end_point"));
		});
		namedParameterJdbcTemplate.query("select s.uuid, c.connection_uuid from tapi_oms_span_connection c join tapi_oms_span s on s.uuid = c.oms_span_uuid"
				+ filter + " order by s.uuid, c.connection_uuid", params, rs -> {
			// Connection uuids are appended in the database's sort order of connection_uuid.
			spans.get(rs.getString("uuid")).getOmsConnectionUuid().add(rs.getString("connection_uuid"));
		});
		// The LinkedHashMap keeps the uuid order of the first query.
		return new ArrayList<>(spans.values());
	}
}
