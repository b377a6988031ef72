package com.nokia.nrct.tapi.model.model;

/**
 * Type of a T-API notification.
 */
public enum TapiNotificationNotificationType {
	/**
	 * Written as this name by default, so renaming it changes the wire value.
	 */
	ATTRIBUTE_VALUE_CHANGE
}
