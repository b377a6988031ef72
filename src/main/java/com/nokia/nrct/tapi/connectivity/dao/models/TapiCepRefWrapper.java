package com.nokia.nrct.tapi.connectivity.dao.models;

import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection.ConnectionEndPointRef;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection end point references of one connection (topology, node, node edge point and
 * connection end point uuids), as read for the cepTask data set. The connection is the key it is
 * stored under.
 */
public class TapiCepRefWrapper {

	/**
	 * This list is created empty and never replaced, so the getter never returns null. Callers add
	 * references through it.
	 */
	private final List<ConnectionEndPointRef> cepRefs = new ArrayList<>();

	public List<ConnectionEndPointRef> getCepRefs() {
		return cepRefs;
	}
}
