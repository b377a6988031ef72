package com.nokia.nrct.tapi.connectivity.dao.models;

import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection.ConnectionEndPointRef;

import java.util.ArrayList;
import java.util.List;

/**
 * The current route of an ASON (control-plane routed) connection: the connection end points it
 * passes through now, in order. The connection is the key it is stored under.
 */
public class TapiAsonCurrentServer {

	/**
	 * This list is created empty and never replaced. Callers fill the route through the getter,
	 * and the list order is the route order.
	 */
	private final List<ConnectionEndPointRef> currentRoute = new ArrayList<>();

	public List<ConnectionEndPointRef> getCurrentRoute() {
		return currentRoute;
	}
}
