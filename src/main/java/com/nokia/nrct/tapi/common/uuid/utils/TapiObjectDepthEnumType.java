package com.nokia.nrct.tapi.common.uuid.utils;

import org.slf4j.Logger;

/**
 * RFC 8040 depth of a retrieval: a level from 1 to 65535, or unbounded (DEPTH_DEFAULT).
 * <p>
 * Not a Java enum, since an enum cannot hold 65535 constants. There is exactly one instance per
 * level, so instances compare with == as enum constants do; name() gives DEPTH_&lt;n&gt; or
 * DEPTH_DEFAULT.
 */
public final class TapiObjectDepthEnumType {

	private static final int MAX_LEVEL = 65535;
	private static final String UNBOUNDED = "unbounded";

	/**
	 * Index 0 stays null, since there is no level 0. All 65535 instances are made when the class
	 * loads.
	 */
	private static final TapiObjectDepthEnumType[] LEVELS = new TapiObjectDepthEnumType[MAX_LEVEL + 1];
	static {
		for (int i = 1; i <= MAX_LEVEL; i++) {
			LEVELS[i] = new TapiObjectDepthEnumType(i);
		}
	}

	public static final TapiObjectDepthEnumType DEPTH_1 = LEVELS[1];
	/** The RFC 8040 default: unbounded, deeper than every level. */
	public static final TapiObjectDepthEnumType DEPTH_DEFAULT = new TapiObjectDepthEnumType(Integer.MAX_VALUE);

	private final int depth;

	private TapiObjectDepthEnumType(int depth) {
		this.depth = depth;
	}

	/**
	 * Turns the raw depth query value into a depth: null or "unbounded" give DEPTH_DEFAULT,
	 * "1".."65535" the matching level. Any other value is logged and DEPTH_DEFAULT is used.
	 */
	public static TapiObjectDepthEnumType getValue(String depth, Logger log) {
		if (depth == null) {
			return DEPTH_DEFAULT;
		}
		// Trimmed, so " 3 " gives DEPTH_3; parseInt also takes "+3". "0", "-1" and "65536" fall
		// through to the warning.
		String lDepth = depth.trim();
		if (UNBOUNDED.equalsIgnoreCase(lDepth)) {
			return DEPTH_DEFAULT;
		}
		try {
			int lLevel = Integer.parseInt(lDepth);
			if (lLevel >= 1 && lLevel <= MAX_LEVEL) {
				return LEVELS[lLevel];
			}
		} catch (NumberFormatException e) {
			// handled below
		}
		// A null logger only suppresses the warning; the result is the same.
		if (log != null) {
			log.warn("Invalid depth value \"{}\". Supported values: 1 - {}, {}. The default depth ({}) is used.", depth,
					MAX_LEVEL, UNBOUNDED, UNBOUNDED);
		}
		return DEPTH_DEFAULT;
	}

	/** One level lower; DEPTH_1 stays DEPTH_1 and DEPTH_DEFAULT stays DEPTH_DEFAULT. */
	public TapiObjectDepthEnumType decrement() {
		// DEPTH_DEFAULT is checked by identity because its depth is not an index into LEVELS.
		if (this == DEPTH_DEFAULT || depth <= 1) {
			return this;
		}
		return LEVELS[depth - 1];
	}

	/** Strictly deeper than the other depth; DEPTH_DEFAULT is deeper than every level. */
	public boolean isGreaterThan(TapiObjectDepthEnumType other) {
		// A null other gives false.
		return other != null && depth > other.depth;
	}

	/** The level; Integer.MAX_VALUE for DEPTH_DEFAULT (unbounded). */
	public int getDepth() {
		return depth;
	}

	public String name() {
		return this == DEPTH_DEFAULT ? "DEPTH_DEFAULT" : "DEPTH_" + depth;
	}

	@Override
	public String toString() {
		return name();
	}
}
