/*
 * Hands an already-built notification unchanged to the notification manager on the T-API
 * notification stream, adding no timestamp, uuid or other field of its own; the bean exists only
 * when tapiVersion is Tapi213.
 */
package com.nokia.nrct.tapi.notif.service;

import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.StreamNameEnum;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Publishes the bulk inventory status notifications on the T-API notification stream.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiSyncNotificationPublisher {

	@Autowired
	private TapiNotificationManager notificationManager;

	public void publishTapiSyncNotification(TapiNotificationNotification aInNotification) {
		// The stream key is the enum's toString form, the same key SendTapiBlockingNotification
		// publishes under.
		notificationManager.publishNotification(StreamNameEnum.TAPI_NOTIFICATION.toString(), aInNotification);
	}
}
