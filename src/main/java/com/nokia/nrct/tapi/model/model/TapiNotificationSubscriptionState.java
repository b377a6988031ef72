package com.nokia.nrct.tapi.model.model;

/**
 * State of a notification subscription.
 */
public enum TapiNotificationSubscriptionState {
	/**
	 * The only state; renaming it changes the text written by default.
	 */
	ACTIVE
}
