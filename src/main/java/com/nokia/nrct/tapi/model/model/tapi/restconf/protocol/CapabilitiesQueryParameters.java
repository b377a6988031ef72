package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

/**
 * RESTCONF query parameters the server supports, with their capability URIs (RFC 8040).
 */
public enum CapabilitiesQueryParameters {
	DEPTH("depth", "urn:ietf:params:restconf:capability:depth:1.0"),
	FIELDS("fields", "urn:ietf:params:restconf:capability:fields:1.0"),
	FILTER("filter", "urn:ietf:params:restconf:capability:filter:1.0");

	private final String parameter;
	private final String identifier;

	CapabilitiesQueryParameters(String parameter, String identifier) {
		this.parameter = parameter;
		this.identifier = identifier;
	}

	/**
	 * @return the capability URI of the given query parameter, or null when it is not supported
	 */
	public static String getCapabilityIdentifier(String aInParameter) {
		for (CapabilitiesQueryParameters lParameter : values()) {
			// Exact, case-sensitive match on the parameter name: "depth" gives the depth URI,
			// while "Depth" or null gives null.
			if (lParameter.parameter.equals(aInParameter))
				return lParameter.identifier;
		}
		return null;
	}
}
