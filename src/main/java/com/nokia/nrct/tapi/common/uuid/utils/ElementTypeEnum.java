package com.nokia.nrct.tapi.common.uuid.utils;

/**
 * Kinds of T-API elements whose uuids can be listed from the store.
 */
public enum ElementTypeEnum {
	/**
	 * The only kind; valueOf accepts exactly this upper-case name.
	 */
	DEVICE
}
