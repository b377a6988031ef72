package com.nokia.nrct.tapi.common.service;

import java.util.List;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiCommonContext;
import com.nokia.nrct.tapi.model.model.TapiCommonContextServiceInterfacePoint;

/**
 * The T-API common context: its identity and its service interface points.
 */
public interface I_TapiCommonService {

	/** The stored context's uuid and names only. */
	TapiCommonContext getTapiCommonTapiContextRef();

	/**
	 * The context with the service interface points of the given uuids (all of them when the list
	 * is null), each built to the given depth. The SIP list is never null.
	 */
	TapiCommonContext getTapiCommonTapiContextDetail(TapiObjectDepthEnumType depth, List<String> sipUuids);

	/** One service interface point built to the given depth, or null when the uuid is unknown. */
	TapiCommonContextServiceInterfacePoint getTapiCommonServiceInterfacePointDetail(String uuid,
			TapiObjectDepthEnumType depth);
}
