/*
 * Returns a link built to the requested depth by TapiTopologyContextUtils.buildLink, and turns a
 * null result from that builder into a new, empty TapiTopologyLink, so callers never receive null.
 */
package com.nokia.nrct.tapi.topology.service.impl;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiTopologyLink;
import com.nokia.nrct.tapi.topology.dao.impl.TapiTopologyContextUtils;
import com.nokia.nrct.tapi.topology.service.I_TapiTopologyLinkReterivalService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

@Service
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiTopologyLinkReterivalServiceImpl implements I_TapiTopologyLinkReterivalService {

	private static final Logger log = LoggerFactory.getLogger(TapiTopologyLinkReterivalServiceImpl.class);

	@Autowired
	private TapiTopologyContextUtils tapiTopologyContextUtils;

	@Override
	public TapiTopologyLink getTapiTopologyLink(String topologyUuid, String linkUuid, TapiObjectDepthEnumType depth) {
		TapiTopologyLink lLink = tapiTopologyContextUtils.buildLink(topologyUuid, linkUuid, depth);
		// Null from buildLink is treated as an unknown link or topology; the miss is logged at
		// info level and not thrown.
		if (lLink == null) {
			log.info("No link {} in topology {}", linkUuid, topologyUuid);
			return new TapiTopologyLink();
		}
		return lLink;
	}
}
