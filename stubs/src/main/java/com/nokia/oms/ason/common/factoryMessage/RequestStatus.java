/*
 * STUB: stands in for the request status of another product's operation-log (CLOG) client,
 * which is not available to this build.
 */
package com.nokia.oms.ason.common.factoryMessage;

public enum RequestStatus {
	Success, Failed
}
