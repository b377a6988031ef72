/*
 * STUB: stands in for the message wrapper of another product's operation-log (CLOG) client,
 * which is not available to this build. It carries one start, intermediate or stop message.
 */
package com.nokia.oms1350.restnbi.webserver.controllers;

import com.nokia.oms.ason.common.factoryMessage.RequestStatus;

public class NbiClogMessageWrapper {

	private String sessionId;
	private String requestId;
	private String user;
	private String host;
	private String method;
	private String target;
	private String operation;
	private String message;
	private RequestStatus status;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(RequestStatus status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "NbiClogMessageWrapper [sessionId=" + sessionId + ", requestId=" + requestId + ", user=" + user
				+ ", host=" + host + ", method=" + method + ", target=" + target + ", operation=" + operation
				+ ", message=" + message + ", status=" + status + "]";
	}
}
