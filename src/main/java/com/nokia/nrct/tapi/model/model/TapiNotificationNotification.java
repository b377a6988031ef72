/*
 * Jackson model of a notification: a uuid, an enum type, a timestamp string, free text and
 * name-value extras, with null fields left out when written. additionalInfo can be set through the
 * setter or through a chainable method that returns this.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A T-API notification.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationNotification {

	@JsonProperty("uuid")
	private String uuid;

	/**
	 * Under Jackson's default enum handling, the JSON value must be the constant name
	 * ATTRIBUTE_VALUE_CHANGE, the only constant of TapiNotificationNotificationType.
	 */
	@JsonProperty("notification-type")
	private TapiNotificationNotificationType notificationType;

	/**
	 * Kept as a raw string; no date parsing or format check happens here.
	 */
	@JsonProperty("event-time-stamp")
	private String eventTimeStamp;

	@JsonProperty("additional-text")
	private String additionalText;

	@JsonProperty("additional-info")
	private List<TapiCommonNameAndValue> additionalInfo;

	public TapiNotificationNotification() {
	}

	/**
	 * Sets the same field as setAdditionalInfo but returns this, so calls can be chained, as in
	 * new TapiNotificationNotification().additionalInfo(list).
	 */
	public TapiNotificationNotification additionalInfo(List<TapiCommonNameAndValue> additionalInfo) {
		this.additionalInfo = additionalInfo;
		return this;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public TapiNotificationNotificationType getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(TapiNotificationNotificationType notificationType) {
		this.notificationType = notificationType;
	}

	public String getEventTimeStamp() {
		return eventTimeStamp;
	}

	public void setEventTimeStamp(String eventTimeStamp) {
		this.eventTimeStamp = eventTimeStamp;
	}

	public String getAdditionalText() {
		return additionalText;
	}

	public void setAdditionalText(String additionalText) {
		this.additionalText = additionalText;
	}

	public List<TapiCommonNameAndValue> getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(List<TapiCommonNameAndValue> additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
}
