/*
 * Builds and publishes attribute-value-change notifications about bulk inventory generation and
 * file deletion. At application start it also passes the five bulk inventory status keys to the
 * parameter DAO, unless the node is standby. A status notification carries a text chosen by sync
 * state and name/value entries for status, context type, progress, an optional error reason and,
 * on completion, a cksum-based checksum of the generated JSON file. Every notification gets a
 * fresh UUID and a UTC millisecond timestamp before it goes to the sync notification publisher.
 * The bean is created only when the tapiVersion property equals Tapi213; if the property is
 * absent, there is no bean.
 */
package com.nokia.nrct.tapi.controller.service.impl;

import com.nokia.nrct.tapi.common.dao.TapiParameterDao;
import com.nokia.nrct.tapi.common.service.NrctHaStateMonitor;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.proprietary.TapiSyncStates;
import com.nokia.nrct.tapi.notif.service.TapiSyncNotificationPublisher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class BulkInventoryUtil {

	@Autowired
	private TapiParameterDao tapiParameterDaoImpl;
	@Autowired
	private TapiSyncNotificationPublisher tapiSyncNotificationPublisher;
	@Autowired
	private NrctHaStateMonitor haStateMonitor;
	private static final Logger log = LoggerFactory.getLogger(BulkInventoryUtil.class);

	/**
	 * The entries are added in a fixed order: status, context-type, progress, error-reason and
	 * checksum, with optional ones left out rather than sent empty.
	 */
	public void generateBulkInvStatusNotification(String contextType, TapiSyncStates state, String errorMessage,
			String progress, String bulkFileLocation) {
		TapiNotificationNotification notifMessage = new TapiNotificationNotification();
		notifMessage.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
		notifMessage.setEventTimeStamp(generateEventTimeStamp());
		notifMessage.setUuid(Uuid.generateUuid());

		prepareAdditionalText(notifMessage, state, contextType);
		List<TapiCommonNameAndValue> invMessges = new ArrayList<>();
		// A null state gives no status entry, and prepareAdditionalText then sets no text either.
		if(state != null) {
		invMessges.add(prepareInvMessages("status", state.getValue()));
		}
		invMessges.add(prepareInvMessages("context-type", contextType));
		// Progress is added even when it is null, unlike the error reason below.
		invMessges.add(prepareInvMessages("progress", progress));
		if (errorMessage != null) {
			invMessges.add(prepareInvMessages("error-reason", errorMessage));
		}
		// The checksum is read only for COMPLETED. It comes back as an empty string on non-Linux
		// hosts or when cksum cannot be run.
		if (state == TapiSyncStates.COMPLETED) {
			invMessges.add(prepareInvMessages("checksum", getFileChecksum(contextType,bulkFileLocation)));
		}
		notifMessage.additionalInfo(invMessges);
		tapiSyncNotificationPublisher.publishTapiSyncNotification(notifMessage);
	}

	public void generateBulkInvFileDeleteNotif(String contextType) {
		TapiNotificationNotification notifMessage = new TapiNotificationNotification();
		notifMessage.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
		notifMessage.setEventTimeStamp(generateEventTimeStamp());
		notifMessage.setUuid(Uuid.generateUuid());
		// For example, contextType "topology-context" gives "Bulk inventory file
		// topology-context.json deleted successfully."; this notification has no additional-info
		// entries.
		notifMessage.setAdditionalText("Bulk inventory file ".concat(contextType).concat(".json")
				.concat(" deleted successfully."));
		tapiSyncNotificationPublisher.publishTapiSyncNotification(notifMessage);
	}

	/* Inventory attributes */
	private TapiCommonNameAndValue prepareInvMessages(String name, String value) {
		TapiCommonNameAndValue bulkMessge = new TapiCommonNameAndValue();
		bulkMessge.setValueName(name);
		bulkMessge.setValue(value);
		return bulkMessge;
	}

	/**
	 * Only COMPLETED, INPROGRESS and FAILED set a text; any other state, or null, leaves the
	 * additional text unset.
	 */
	private void prepareAdditionalText(TapiNotificationNotification notifMessage, TapiSyncStates state,
			String contextType) {
		if (state == TapiSyncStates.COMPLETED) {
			notifMessage.setAdditionalText("Bulk inventory generation completed for ".concat(contextType));
		} else if (state == TapiSyncStates.INPROGRESS) {
			notifMessage.setAdditionalText("Bulk inventory generation in-progress for ".concat(contextType));
		} else if (state == TapiSyncStates.FAILED) {
			notifMessage.setAdditionalText("Bulk inventory generation failed for ".concat(contextType));
		}
	}

	/**
	 * Pattern "SSS" prints the milliseconds as three digits after the seconds, e.g. 12:30:05.007
	 * gives "12:30:05.007Z"; the trailing Z is a literal, so the UTC zone set below is what makes
	 * it true.
	 */
	protected String generateEventTimeStamp() {
		// A new formatter is built on every call because SimpleDateFormat is not thread-safe and
		// must not be shared between threads.
		SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		lSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date lDate = new Date();
		return lSimpleDateFormat.format(lDate);
	}

	@EventListener(ApplicationReadyEvent.class)
	public void onApplicationEvent() {
		// On a standby or hot-standby node nothing is written; the method only logs.
		if(haStateMonitor.isHaStateStandby() || haStateMonitor.isHaStateHotStandby()) {
			log.info("cannot update Bulk Inventory TAPI parameters as the bench is standby/hotstandby mode ...");
		} else {
		// Each of the five status keys gets the same pair of values, INPROGRESS then FAILED.
		tapiParameterDaoImpl.updateTapiParameter("bulkinventory:context:status", TapiSyncStates.INPROGRESS.getValue(),
				TapiSyncStates.FAILED.getValue());
		tapiParameterDaoImpl.updateTapiParameter("bulkinventory:common-context:status",
				TapiSyncStates.INPROGRESS.getValue(), TapiSyncStates.FAILED.getValue());
		tapiParameterDaoImpl.updateTapiParameter("bulkinventory:connectivity-context:status",
				TapiSyncStates.INPROGRESS.getValue(), TapiSyncStates.FAILED.getValue());
		tapiParameterDaoImpl.updateTapiParameter("bulkinventory:topology-context:status",
				TapiSyncStates.INPROGRESS.getValue(), TapiSyncStates.FAILED.getValue());
		tapiParameterDaoImpl.updateTapiParameter("bulkinventory:physical-context:status",
				TapiSyncStates.INPROGRESS.getValue(), TapiSyncStates.FAILED.getValue());
		}
	}

	/**
	 * The file path is plain concatenation, location + contextType + ".json", so bulkFileLocation
	 * must already end with its separator. Only Linux is supported; elsewhere the method returns
	 * "".
	 */
	public String getFileChecksum(String contextType, String bulkFileLocation) {

		String checksum = "";
		if (SystemUtils.IS_OS_LINUX) {
			try {
				// The file path is passed as a single argument so it cannot be split into extra ones
				Process process = Runtime.getRuntime()
						.exec(new String[] { "cksum", bulkFileLocation.concat(contextType).concat(".json") });
				BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line = null;
				// Only the first line of cksum output is used, which holds the single file's
				// result.
				if ((line = stdInput.readLine()) != null) {
					checksum = line;
				}
				// Closes the process's pipes.
				process.destroy();
				if (log.isDebugEnabled()) {
					log.debug("getFileChecksum, checksum = {}", checksum);
				}
				if (!checksum.isEmpty()) {
					// cksum prints "CRC size path". Cutting after the last space and appending the
					// file name swaps the full path for the bare name, e.g. "4038471504 1024
					// /data/bulk/physical-context.json" becomes "4038471504 1024
					// physical-context.json".
					checksum = checksum.substring(0, checksum.lastIndexOf(" ") + 1).concat(contextType).concat(".json");
				}
			} catch (IOException e) {
				// The failure is only logged; the caller gets whatever checksum held, so no
				// exception escapes.
				log.warn("getFileChecksum, Unable to get file checksum : {}", e.getMessage());
			}
		} else {
			if (log.isDebugEnabled()) {
				log.debug("getFileChecksum, {} OS not supported", SystemUtils.OS_NAME);
			}
		}

		return checksum;
	}
}
