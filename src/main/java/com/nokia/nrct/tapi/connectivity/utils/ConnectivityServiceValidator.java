package com.nokia.nrct.tapi.connectivity.utils;

import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContext;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService.EndPoint;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Checks a connectivity-service payload before it is provisioned.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityServiceValidator {

	private static final Logger logger = LoggerFactory.getLogger(ConnectivityServiceValidator.class);

	/** A uuid goes into the URL path of the service, so only unreserved URL characters are allowed. */
	private static final Pattern UUID_PATTERN = Pattern.compile("[A-Za-z0-9._~-]{1,64}");

	/**
	 * True when the payload holds a connectivity context whose first service is present and whose
	 * end points, if given, each have a distinct local-id.
	 */
	public boolean isValidConnectivityContextPayload(TapiConnectivityConnectivityContextWrapper body) {
		// A null body is treated like a body without a context.
		TapiConnectivityConnectivityContext lContext = body == null ? null : body.getTapiConnectivityconnectivityContext();
		// Only the first service is checked; any further services are not examined.
		if (lContext == null || lContext.getConnectivityService() == null || lContext.getConnectivityService().isEmpty()
				|| lContext.getConnectivityService().get(0) == null) {
			logger.warn("Connectivity context payload holds no connectivity service");
			return false;
		}
		TapiConnectivityConnectivitycontextConnectivityService lService = lContext.getConnectivityService().get(0);
		// A missing end point list passes, and so does an empty one.
		if (lService.getEndPoint() != null) {
			Set<String> lLocalIds = new HashSet<>();
			for (EndPoint lEndPoint : lService.getEndPoint()) {
				// Set.add returns false on a repeat. For example, two end points both with
				// local-id "a" fail the check.
				if (lEndPoint == null || lEndPoint.getLocalId() == null || lEndPoint.getLocalId().isBlank()
						|| !lLocalIds.add(lEndPoint.getLocalId())) {
					logger.warn("Connectivity service end point without a distinct local-id");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The uuid of the service. A service without one gets a new uuid, set on the object so that
	 * the Location header names it; a uuid that cannot stand in a URL path is refused.
	 */
	public String validateUuid(TapiConnectivityConnectivitycontextConnectivityService service) {
		String lUuid = service.getUuid();
		// A blank uuid counts as missing.
		if (lUuid == null || lUuid.isBlank()) {
			lUuid = Uuid.generateUuid();
			// The generated uuid is set on the service object, so the caller sees it too.
			service.setUuid(lUuid);
		} else if (!UUID_PATTERN.matcher(lUuid).matches()) {
			// This is reached for a uuid holding a slash or a space, or one longer than 64
			// characters.
			throw new RequestValidationException("Invalid connectivity-service uuid: " + lUuid);
		}
		return lUuid;
	}
}
