/*
 * Builds and publishes one attribute-value-change notification per call for a request whose full
 * URL and status the caller passes. sendNotification sets a UTC timestamp, a fresh uuid, the text
 * "status url" and two additional-info entries built by nameAndValue, then hands the result to the
 * notification manager. Any exception from building or publishing is logged and swallowed.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.StreamNameEnum;
import com.nokia.nrct.tapi.notif.service.TapiNotificationManager;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Announces on the T-API notification stream that a blocked same-call API request has finished,
 * so that clients refused while it ran may retry: additional-info "request" holds the request's
 * "METHOD /uri?query" and "status" the given status.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class SendTapiBlockingNotification {

	private static final Logger logger = LoggerFactory.getLogger(SendTapiBlockingNotification.class);

	/**
	 * The 'Z' is a literal suffix, not a pattern letter, so the time must already be at UTC
	 * offset, as the now(ZoneOffset.UTC) call below ensures.
	 */
	private static final DateTimeFormatter EVENT_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

	@Autowired
	private TapiNotificationManager notificationManager;

	/** Never throws: it runs in the finally block of the request it announces. */
	public void sendNotification(String aInFullUrl, String aInStatus) {
		try {
			TapiNotificationNotification lNotification = new TapiNotificationNotification();
			lNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
			lNotification.setEventTimeStamp(ZonedDateTime.now(ZoneOffset.UTC).format(EVENT_TIME_FORMAT));
			lNotification.setUuid(Uuid.generateUuid());
			// With status S and URL U the text becomes "S U"; the two values are also sent
			// separately below.
			lNotification.setAdditionalText(aInStatus + " " + aInFullUrl);
			List<TapiCommonNameAndValue> lInfo = new ArrayList<>();
			// A subscriber filter such as request='...' or status='...' matches through these
			// value-names, which RestconfNotificationFilter looks up among the additional-info
			// entries.
			lInfo.add(nameAndValue("request", aInFullUrl));
			lInfo.add(nameAndValue("status", aInStatus));
			lNotification.additionalInfo(lInfo);
			notificationManager.publishNotification(StreamNameEnum.TAPI_NOTIFICATION.toString(), lNotification);
		} catch (Exception e) {
			// Caught broadly so that no failure escapes to the caller; only the exception's
			// toString is logged, with no stack trace, at info level.
			logger.info("The {} notification of request ({}) is not sent: {}", aInStatus, aInFullUrl, e.toString());
		}
	}

	private static TapiCommonNameAndValue nameAndValue(String aInName, String aInValue) {
		TapiCommonNameAndValue lNameAndValue = new TapiCommonNameAndValue();
		lNameAndValue.setValueName(aInName);
		lNameAndValue.setValue(aInValue);
		return lNameAndValue;
	}
}
