package com.nokia.nrct.tapi.connectivity.dao.models;

import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection.ConnectionEndPointRef;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection end point references of one connection (topology, node, node edge point and
 * connection end point uuids), as read for the cepTask data set.
 */
public class TapiCepRefWrapper {

	private String connectionUuid;

	private List<ConnectionEndPointRef> cepRefs = new ArrayList<>();

	public TapiCepRefWrapper() {
	}

	public TapiCepRefWrapper(String connectionUuid) {
		this.connectionUuid = connectionUuid;
	}

	public String getConnectionUuid() {
		return connectionUuid;
	}

	public void setConnectionUuid(String connectionUuid) {
		this.connectionUuid = connectionUuid;
	}

	public List<ConnectionEndPointRef> getCepRefs() {
		return cepRefs;
	}

	public void setCepRefs(List<ConnectionEndPointRef> cepRefs) {
		this.cepRefs = cepRefs;
	}
}
