package com.nokia.nrct.tapi.model.model.proprietary;

/**
 * States of a synchronisation or a bulk inventory run. The stored text is the constant name, so
 * name() and getValue() give the same string.
 */
public enum TapiSyncStates {
	COMPLETED,
	INPROGRESS,
	FAILED;

	public String getValue() {
		return name();
	}

	/**
	 * @return the state of the given text, or null when the text is null or unknown
	 */
	public static TapiSyncStates fromValue(String aInValue) {
		for (TapiSyncStates lState : values()) {
			// Case is ignored, so "completed" gives COMPLETED. Null matches nothing and yields
			// null.
			if (lState.name().equalsIgnoreCase(aInValue))
				return lState;
		}
		return null;
	}
}
