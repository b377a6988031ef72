package com.nokia.nrct.tapi.common.service;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.RequestMethod;

import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;

/**
 * Builds the operation-log (CLOG) messages; the caller posts them with ClogRestService. A start
 * message opens a new session and request; intermediate and stop messages belong to them.
 */
public class TapiClogService {

	/**
	 * Static helpers only; never instantiated.
	 */
	private TapiClogService() {
	}

	/**
	 * Start message of an operation. The request may be null (outside a servlet request thread):
	 * the user and host are then left unset. aInDetail is recorded as the message text.
	 */
	public static NbiClogMessageWrapper submitStartClogRequest(HttpServletRequest aInRequest, String aInDetail,
			RequestMethod aInMethod, String aInTarget, String aInOperation) {
		NbiClogMessageWrapper lWrapper = new NbiClogMessageWrapper();
		// New session and request ids. The caller must keep them to build the intermediate and
		// stop messages of the same operation.
		lWrapper.setSessionId(Uuid.generateUuid());
		lWrapper.setRequestId(Uuid.generateUuid());
		if (aInRequest != null) {
			lWrapper.setUser(aInRequest.getRemoteUser());
			lWrapper.setHost(aInRequest.getRemoteAddr());
		}
		// Stored as the enum name, for example GET.
		lWrapper.setMethod(aInMethod == null ? null : aInMethod.name());
		lWrapper.setTarget(aInTarget);
		lWrapper.setOperation(aInOperation);
		lWrapper.setMessage(aInDetail);
		return lWrapper;
	}

	public static NbiClogMessageWrapper submitIntermediateClogRequest(String aInSessionId, String aInRequestId,
			String aInMessage) {
		NbiClogMessageWrapper lWrapper = new NbiClogMessageWrapper();
		lWrapper.setSessionId(aInSessionId);
		lWrapper.setRequestId(aInRequestId);
		lWrapper.setMessage(aInMessage);
		return lWrapper;
	}

	/** Stop message; null when there is no session to stop. */
	public static NbiClogMessageWrapper submitStopClogRequest(String aInSessionId, String aInRequestId,
			RequestStatus aInStatus) {
		// A caller with no start message passes its null session id and gets null back, not a stop
		// message for no session.
		if (aInSessionId == null) {
			return null;
		}
		NbiClogMessageWrapper lWrapper = new NbiClogMessageWrapper();
		lWrapper.setSessionId(aInSessionId);
		lWrapper.setRequestId(aInRequestId);
		lWrapper.setStatus(aInStatus);
		return lWrapper;
	}
}
