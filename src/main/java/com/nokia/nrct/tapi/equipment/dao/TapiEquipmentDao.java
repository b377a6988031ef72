package com.nokia.nrct.tapi.equipment.dao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiEquipmentAccessPort;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentHolder;

/**
 * Reads the physical context (devices, their equipment and access ports, and the holders of each
 * equipment) from the store. A device list argument that is null means every device; an empty
 * one means none.
 */
@Repository
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiEquipmentDao {

	private static final Logger log = LoggerFactory.getLogger(TapiEquipmentDao.class);

	@Autowired
	@Qualifier("primaryNamedParameterJdbcTemplate")
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/**
	 * Uuids of every element of the given type, in uuid order. Only devices are listed by the
	 * callers; any other type gives an empty list.
	 */
	public List<String> getListOfUuids(ElementTypeEnum type) {
		// Any other type logs a warning and returns an empty list, never null.
		if (type == ElementTypeEnum.DEVICE) {
			return namedParameterJdbcTemplate.queryForList("select uuid from tapi_device order by uuid",
					new MapSqlParameterSource(), String.class);
		}
		log.warn("No uuid list for element type {}", type);
		return new ArrayList<>();
	}

	/** Holders of one equipment, each carrying only its uuid. */
	public List<TapiEquipmentHolder> getTapiEquipmentContainerHolderUuidDetails(String equipmentUuid) {
		List<TapiEquipmentHolder> holders = new ArrayList<>();
		for (String uuid : namedParameterJdbcTemplate.queryForList(
				"select uuid from tapi_holder where equipment_uuid = :equipmentUuid order by uuid",
				new MapSqlParameterSource("equipmentUuid", equipmentUuid), String.class)) {
			TapiEquipmentHolder holder = new TapiEquipmentHolder();
			holder.setUuid(uuid);
			holders.add(holder);
		}
		return holders;
	}

	/** Access ports of one device, each carrying only its uuid. */
	public List<TapiEquipmentAccessPort> getTapiEquipmentAccessPortUuidDetails(String deviceUuid) {
		List<TapiEquipmentAccessPort> accessPorts = new ArrayList<>();
		for (String uuid : namedParameterJdbcTemplate.queryForList(
				"select uuid from tapi_access_port where device_uuid = :deviceUuid order by uuid",
				new MapSqlParameterSource("deviceUuid", deviceUuid), String.class)) {
			TapiEquipmentAccessPort accessPort = new TapiEquipmentAccessPort();
			accessPort.setUuid(uuid);
			accessPorts.add(accessPort);
		}
		return accessPorts;
	}

	/** Equipment of one device, each carrying only its uuid. */
	public List<TapiEquipmentEquipment> getTapiEquipmentEquipmentsUuidDetails(String deviceUuid) {
		List<TapiEquipmentEquipment> equipments = new ArrayList<>();
		for (String uuid : namedParameterJdbcTemplate.queryForList(
				"select uuid from tapi_equipment where device_uuid = :deviceUuid order by uuid",
				new MapSqlParameterSource("deviceUuid", deviceUuid), String.class)) {
			TapiEquipmentEquipment equipment = new TapiEquipmentEquipment();
			equipment.setUuid(uuid);
			equipments.add(equipment);
		}
		return equipments;
	}

	/** The given devices that exist, in uuid order. */
	public List<String> getDeviceUuids(List<String> deviceUuids) {
		// Unlike the grouping and name readers, a null list here matches no device, because "=
		// any" over a null array is never true.
		return namedParameterJdbcTemplate.queryForList("select uuid from tapi_device where uuid = any(:deviceUuids) order by uuid",
				uuidArray("deviceUuids", deviceUuids), String.class);
	}

	/** Equipment uuids of the given devices, keyed by device uuid. */
	public Map<String, List<String>> getEquipmentUuidsByDevice(List<String> deviceUuids) {
		return groupUuids("select device_uuid as parent_uuid, uuid from tapi_equipment", "device_uuid", deviceUuids);
	}

	/** Access-port uuids of the given devices, keyed by device uuid. */
	public Map<String, List<String>> getAccessPortUuidsByDevice(List<String> deviceUuids) {
		return groupUuids("select device_uuid as parent_uuid, uuid from tapi_access_port", "device_uuid", deviceUuids);
	}

	/** Holder uuids of the equipment of the given devices, keyed by equipment uuid. */
	public Map<String, List<String>> getHolderUuidsByEquipment(List<String> deviceUuids) {
		// Holders are filtered through the equipment join, so the device column is qualified with
		// the equipment alias.
		return groupUuids("select h.equipment_uuid as parent_uuid, h.uuid from tapi_holder h join tapi_equipment e on e.uuid = h.equipment_uuid",
				"e.device_uuid", deviceUuids);
	}

	/** Uuid of the equipment when it belongs to the device, else null. */
	public String getEquipmentUuid(String deviceUuid, String equipmentUuid) {
		// The device condition makes equipment that belongs to another device read as absent.
		List<String> uuids = namedParameterJdbcTemplate.queryForList(
				"select uuid from tapi_equipment where uuid = :equipmentUuid and device_uuid = :deviceUuid",
				new MapSqlParameterSource("equipmentUuid", equipmentUuid).addValue("deviceUuid", deviceUuid), String.class);
		// The uuid is the match key, so the first row is the only one used.
		return uuids.isEmpty() ? null : uuids.get(0);
	}

	/** Uuid of the access port when it belongs to the device, else null. */
	public String getAccessPortUuid(String deviceUuid, String accessPortUuid) {
		List<String> uuids = namedParameterJdbcTemplate.queryForList(
				"select uuid from tapi_access_port where uuid = :accessPortUuid and device_uuid = :deviceUuid",
				new MapSqlParameterSource("accessPortUuid", accessPortUuid).addValue("deviceUuid", deviceUuid), String.class);
		// The device condition makes an access port of another device read as absent.
		return uuids.isEmpty() ? null : uuids.get(0);
	}

	/**
	 * Name lists of the given devices and of everything under them (equipment, holders, access
	 * ports), keyed by owner uuid.
	 */
	public Map<String, List<TapiCommonNameAndValue>> getNamesUnderDevices(List<String> deviceUuids) {
		// An empty list returns at once without a query. Null goes on with every filter left out,
		// which means every device.
		if (deviceUuids != null && deviceUuids.isEmpty()) {
			return new LinkedHashMap<>();
		}
		String deviceFilter = deviceUuids == null ? "" : " where uuid = any(:deviceUuids)";
		String childFilter = deviceUuids == null ? "" : " where device_uuid = any(:deviceUuids)";
		String holderFilter = deviceUuids == null ? "" : " where e.device_uuid = any(:deviceUuids)";
		// A uuid that appears in more than one of the tables is still matched once, because IN
		// takes the set.
		String sql = "select n.owner_uuid, n.value_name, n.value from tapi_name n where n.owner_uuid in ("
				+ "select uuid from tapi_device" + deviceFilter
				+ " union all select uuid from tapi_equipment" + childFilter
				+ " union all select uuid from tapi_access_port" + childFilter
				+ " union all select h.uuid from tapi_holder h join tapi_equipment e on e.uuid = h.equipment_uuid" + holderFilter
				+ ") order by n.owner_uuid, n.value_name";
		// For a null list, the bound array stays null and no filter refers to it.
		return readNames(sql, uuidArray("deviceUuids", deviceUuids));
	}

	/** Name lists of the given owners, keyed by owner uuid. */
	public Map<String, List<TapiCommonNameAndValue>> getNames(List<String> ownerUuids) {
		// Expects a non-null list. An empty list returns at once without a query.
		if (ownerUuids.isEmpty()) {
			return new LinkedHashMap<>();
		}
		return readNames("select owner_uuid, value_name, value from tapi_name where owner_uuid = any(:ownerUuids) order by owner_uuid, value_name",
				uuidArray("ownerUuids", ownerUuids));
	}

	private Map<String, List<TapiCommonNameAndValue>> readNames(String sql, MapSqlParameterSource params) {
		Map<String, List<TapiCommonNameAndValue>> names = new LinkedHashMap<>();
		// Rows arrive ordered by owner, then value name. Each list is therefore in value-name
		// order, and the map keeps owner order.
		namedParameterJdbcTemplate.query(sql, params, rs -> {
			TapiCommonNameAndValue name = new TapiCommonNameAndValue();
			name.setValueName(rs.getString("value_name"));
			name.setValue(rs.getString("value"));
			names.computeIfAbsent(rs.getString("owner_uuid"), k -> new ArrayList<>()).add(name);
		});
		return names;
	}

	/**
	 * The where clause is appended to the given select, so the select must not carry one of its
	 * own.
	 */
	private Map<String, List<String>> groupUuids(String select, String deviceColumn, List<String> deviceUuids) {
		Map<String, List<String>> grouped = new LinkedHashMap<>();
		if (deviceUuids != null && deviceUuids.isEmpty()) {
			return grouped;
		}
		// For example, a null list gives the select followed only by "order by parent_uuid, uuid".
		String sql = select + (deviceUuids == null ? "" : " where " + deviceColumn + " = any(:deviceUuids)") + " order by parent_uuid, uuid";
		namedParameterJdbcTemplate.query(sql, uuidArray("deviceUuids", deviceUuids),
				rs -> {
					// A parent without children gets no key in the map.
					grouped.computeIfAbsent(rs.getString("parent_uuid"), k -> new ArrayList<>()).add(rs.getString("uuid"));
				});
		return grouped;
	}

	/**
	 * A uuid list goes to the store as one text array (compared with "= any"), so its length is not
	 * bound by the number of statement parameters.
	 */
	private static MapSqlParameterSource uuidArray(String name, List<String> uuids) {
		// Null stays null rather than becoming an empty array.
		return new MapSqlParameterSource(name, uuids == null ? null : uuids.toArray(new String[0]));
	}
}
