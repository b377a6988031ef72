/*
 * Stops two concurrent requests to the same API key from running with different depth or fields
 * values. A caller registers the request with processApiRequest before the work, then calls
 * completeApiRequest after it. That call clears the entry and publishes a COMPLETED notification
 * for the full request URL, which getFullUrl builds. A repeat with identical depth and fields is
 * allowed and simply replaces the entry.
 */
package com.nokia.nrct.tapi.controller.service.impl;

import com.nokia.nrct.tapi.common.userexceptions.ApiRequestInProgressException;
import com.nokia.nrct.tapi.common.utils.ApiData;
import com.nokia.nrct.tapi.notif.service.handlers.SendTapiBlockingNotification;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiSameCallBlocking {

	@Autowired
	private SendTapiBlockingNotification sendTapiBlockingNotification;
	private static final Logger log = LoggerFactory.getLogger("NRCT_Controller");

	private TapiSameCallBlocking() {
	}

	/**
	 * Static, so every instance shares one registry of in-flight requests keyed by API key.
	 */
	private static final ConcurrentMap<String, ApiData> globalMap = new ConcurrentHashMap<>();

	public void processApiRequest(String apiKey, String fields, String depth) {
		if (apiKey != null) {
			log.info("ApiKey value {}", apiKey);
			// The lock makes the look-up, compare and put one atomic step, so two threads cannot
			// both see no entry and register different parameters.
			synchronized (globalMap) {
				ApiData apiData = globalMap.get(apiKey);
				if (apiData != null) {
					// Objects.equals treats two nulls as equal, so requests that both omit depth
					// or fields count as the same call.
					if (!Objects.equals(apiData.getFields(), fields) || !Objects.equals(apiData.getDepth(), depth)) {
						String errorMessage = String.format(
								"Already a request of this API is in progress, API: %s, depth: %s, and fields: %s. Please try again later.",
								apiKey, apiData.getDepth(), apiData.getFields());
						throw new ApiRequestInProgressException(errorMessage);
					}
				}
				globalMap.put(apiKey, new ApiData(depth, fields));
			}
		} else {
			// With a null key nothing is registered, so that request is neither blocked nor
			// blocking.
			log.error("Unable to access requestUrl ");
		}
	}

	public void completeApiRequest(String apiKey, String fields, String depth, String fullUrl) {
		synchronized (globalMap) {
			// The entry is removed by key alone, whatever depth and fields were registered.
			globalMap.remove(apiKey);
			sendTapiBlockingNotification.sendNotification(fullUrl, "COMPLETED");
			log.info("Request for API: {}, depth: {}, and field: {} completed.", apiKey, depth, fields);
		}
	}

	public String getFullUrl(HttpServletRequest request) {
		// For example, GET on /data/x with query fields=a gives "GET /data/x?fields=a"; with no
		// query string the '?' part is left off.
		StringBuilder fullUrlBuffer = new StringBuilder(request.getMethod());
		fullUrlBuffer.append(' ').append(request.getRequestURI());
		String queryString = request.getQueryString();
		if (queryString != null) {
			fullUrlBuffer.append('?').append(queryString);
		}
		return fullUrlBuffer.toString();
	}
}
