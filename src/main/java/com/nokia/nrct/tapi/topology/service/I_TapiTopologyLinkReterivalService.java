package com.nokia.nrct.tapi.topology.service;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiTopologyLink;

/**
 * Reads links. The result is built to the depth and not filtered (the caller filters); an
 * unknown uuid gives an empty link.
 */
public interface I_TapiTopologyLinkReterivalService {

	/**
	 * Never null. The link is looked up within the given topology.
	 */
	TapiTopologyLink getTapiTopologyLink(String topologyUuid, String linkUuid, TapiObjectDepthEnumType depth);
}
