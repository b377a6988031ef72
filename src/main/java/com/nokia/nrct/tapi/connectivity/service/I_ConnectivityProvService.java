package com.nokia.nrct.tapi.connectivity.service;

import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;

/**
 * Provisioning of connectivity services: each call answers true when the store was changed.
 */
public interface I_ConnectivityProvService {

	boolean createConnectivityService(String uuid, TapiConnectivityConnectivitycontextConnectivityService body);

	boolean modifyConnectivityService(String uuid, TapiConnectivityConnectivitycontextConnectivityService body);

	/**
	 * True only when a service with the uuid was found and removed.
	 */
	boolean deleteConnectivityServiceById(String uuid);
}
