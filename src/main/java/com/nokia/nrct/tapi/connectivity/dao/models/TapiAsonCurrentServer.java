package com.nokia.nrct.tapi.connectivity.dao.models;

import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection.ConnectionEndPointRef;

import java.util.ArrayList;
import java.util.List;

/**
 * The current route of an ASON (control-plane routed) connection: the connection end points it
 * passes through now, in order.
 */
public class TapiAsonCurrentServer {

	private String connectionUuid;

	private List<ConnectionEndPointRef> currentRoute = new ArrayList<>();

	public TapiAsonCurrentServer() {
	}

	public TapiAsonCurrentServer(String connectionUuid) {
		this.connectionUuid = connectionUuid;
	}

	public String getConnectionUuid() {
		return connectionUuid;
	}

	public void setConnectionUuid(String connectionUuid) {
		this.connectionUuid = connectionUuid;
	}

	public List<ConnectionEndPointRef> getCurrentRoute() {
		return currentRoute;
	}

	public void setCurrentRoute(List<ConnectionEndPointRef> currentRoute) {
		this.currentRoute = currentRoute;
	}
}
