/*
 * STUB: stands in for another product's operation-log (CLOG) REST client, which is not
 * available to this build. Instead of posting to that product's server, it records each
 * message it is given in the operation log: the logger named "CLOG".
 */
package com.nokia.oms.restclient.services;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;

@Component
public class ClogRestService {

	private static final Logger clog = LoggerFactory.getLogger("CLOG");

	public void postStartOpMessage(NbiClogMessageWrapper aInMessage) {
		clog.info("START {}", aInMessage);
	}

	public void postIntermediateOpMessage(NbiClogMessageWrapper aInMessage) {
		clog.info("INTERMEDIATE {}", aInMessage);
	}

	public void postStopOpMessage(NbiClogMessageWrapper aInMessage) {
		clog.info("STOP {}", aInMessage);
	}
}
