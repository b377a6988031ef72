package com.nokia.nrct.tapi.equipment.service;

import java.util.List;

import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiEquipmentAccessPort;
import com.nokia.nrct.tapi.model.model.TapiEquipmentDevice;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentPhysicalContext;

/**
 * Reads the physical context. Each object is built only as deep as the depth it is given: at
 * DEPTH_1 an object carries its own leaves (uuid); deeper, it also carries its name list and child
 * objects, each built one level lower. An unknown uuid gives an empty object.
 */
public interface TapiEquipmentService {

	/** Physical context of the given devices (one chunk). The callers filter the result. */
	TapiEquipmentPhysicalContext getEquipPhyCxtForDeviceList(TapiObjectDepthEnumType depth, List<String> deviceUuids, String fields);

	/** Physical context of every device. The callers filter the result. */
	TapiEquipmentPhysicalContext getTapiEquipmentPhysicalContext(TapiObjectDepthEnumType depth, String fields);

	/**
	 * Sends the filtered physical context to the emitter and completes it: one context for the whole
	 * network, or, when chunked, one per chunk of devices with only the last flagged is-last-chunk.
	 * Filtering runs under the given lock.
	 */
	void getTapiEquipmentPhysicalContextAndEmitResponse(TapiObjectDepthEnumType depth, String fields, ResponseBodyEmitter emitter, Boolean isChunked, Object lock);

	/**
	 * Equipment of the given device. The equipment must belong to that device; otherwise, an empty
	 * object is returned.
	 */
	TapiEquipmentEquipment getTapiEquipment(String deviceUuid, String equipmentUuid, TapiObjectDepthEnumType depth);

	/**
	 * Access port of the given device. The port must belong to that device; otherwise, an empty
	 * object is returned.
	 */
	TapiEquipmentAccessPort getTapiEquipmentAccessPort(String deviceUuid, String accessPortUuid, TapiObjectDepthEnumType depth);

	/**
	 * Device by uuid. An unknown uuid gives an empty object. The depth given here is the device's
	 * own depth.
	 */
	TapiEquipmentDevice getTapiEquipmentDevice(String deviceUuid, TapiObjectDepthEnumType depth);
}
