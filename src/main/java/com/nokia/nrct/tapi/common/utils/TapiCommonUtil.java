package com.nokia.nrct.tapi.common.utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * The bean exists only when tapiVersion is Tapi213; with any other value or none it is not
 * created.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiCommonUtil {

	private static final Logger log = LoggerFactory.getLogger(TapiCommonUtil.class);

	/** Used when neither the system preference nor the default setting is a number above 0. */
	private static final int CHUNK_SIZE = 5000;

	/** Key of the chunk size in the system preferences (DefaultProp.map). */
	@Value("${chunk.size}")
	private String chunkSizeKey;
	/** Chunk size when the system preferences hold none. */
	@Value("${chunk.size.default.val}")
	private String chunkSizeDefault;

	@Resource(name = "tapiNameSpace")
	private Map<String, String> tapiNameSpace;

	/**
	 * Splits the uuids, in order, into chunks of the configured chunk size (the last one may be
	 * shorter). A null or empty list gives an empty queue.
	 */
	public Queue<List<String>> getChunkedQueue(List<String> aInUuids, String aInCategory) {
		Queue<List<String>> lQueue = new LinkedList<>();
		if (aInUuids == null || aInUuids.isEmpty()) {
			return lQueue;
		}
		int lChunkSize = getChunkSize();
		// Each round takes lChunkSize uuids: 12001 uuids with a chunk size of 5000 give chunks of
		// 5000, 5000 and 2001.
		for (int i = 0; i < aInUuids.size(); i += lChunkSize) {
			// Copied, since subList is only a view of the caller's list and stops being usable
			// once that list changes size.
			lQueue.add(new ArrayList<>(aInUuids.subList(i, Math.min(i + lChunkSize, aInUuids.size()))));
		}
		log.debug("{} uuids of {} split into {} chunks of {}", aInUuids.size(), aInCategory, lQueue.size(),
				lChunkSize);
		return lQueue;
	}

	/** The system preference first, then the default setting, then CHUNK_SIZE. */
	private int getChunkSize() {
		String lValue = DefaultProp.map.get(chunkSizeKey);
		if (!isChunkSize(lValue)) {
			lValue = chunkSizeDefault;
		}
		return isChunkSize(lValue) ? Integer.parseInt(lValue) : CHUNK_SIZE;
	}

	private static boolean isChunkSize(String aInValue) {
		// isNumeric takes digits only, so null, empty, signs and blanks fail. Fewer than 10 digits
		// keeps parseInt from overflowing, so 999999999 is the largest size, and 0 is refused.
		return StringUtils.isNumeric(aInValue) && aInValue.length() < 10 && Integer.parseInt(aInValue) > 0;
	}

	/** The module-qualified name of a context, e.g. topology-context -> tapi-topology:topology-context. */
	public String getNameSpaceName(String aInContextName) {
		// A name without an entry comes back unchanged.
		return tapiNameSpace.getOrDefault(aInContextName, aInContextName);
	}
}
