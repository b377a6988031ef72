/*
 * Reports this node's HA state from the nrct.ha.state setting, trimmed and upper-cased, and the
 * standby checks compare that result against the constants.
 */
package com.nokia.nrct.tapi.common.service;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * The HA state of this node, read from the setting nrct.ha.state (ACTIVE, STANDBY or
 * HOT_STANDBY; ACTIVE when unset).
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class NrctHaStateMonitor {

	public static final String HA_STATE_ACTIVE = "ACTIVE";
	public static final String HA_STATE_STANDBY = "STANDBY";
	public static final String HA_STATE_HOT_STANDBY = "HOT_STANDBY";

	@Value("${nrct.ha.state:" + HA_STATE_ACTIVE + "}")
	private String haState;

	public String getCurrentHaState() {
		// A null or blank setting counts as ACTIVE. For example, " standby " becomes STANDBY, so
		// isHaStateStandby returns true; any other text is returned upper-cased and matches
		// neither check.
		return haState == null || haState.isBlank() ? HA_STATE_ACTIVE : haState.trim().toUpperCase();
	}

	public boolean isHaStateStandby() {
		return HA_STATE_STANDBY.equals(getCurrentHaState());
	}

	public boolean isHaStateHotStandby() {
		return HA_STATE_HOT_STANDBY.equals(getCurrentHaState());
	}
}
