package com.nokia.nrct.tapi.common.utils;

/**
 * Depth and fields of a request in progress, as registered by TapiSameCallBlocking.
 */
public class ApiData {

	private final String depth;
	private final String fields;

	/**
	 * Both values are kept as given, null included; nothing here parses or checks them.
	 */
	public ApiData(String depth, String fields) {
		this.depth = depth;
		this.fields = fields;
	}

	public String getDepth() {
		return depth;
	}

	public String getFields() {
		return fields;
	}
}
