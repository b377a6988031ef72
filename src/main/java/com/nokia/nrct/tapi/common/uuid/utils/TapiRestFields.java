package com.nokia.nrct.tapi.common.uuid.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import com.nokia.nrct.tapi.common.uuid.utils.NestedContext.Item;

/**
 * A parsed fields expression and what it asks of one T-API context. The scope tells what the
 * fields are relative to: the common context, or its connectivity, topology or physical context.
 * Null fields ask for everything. Instances come from FieldsFilter.getTapiFields.
 */
public class TapiRestFields {

	public static enum TapiContextEnumType {
		/**
		 * The common context has no root: element paths in its scope start at the common context
		 * itself.
		 */
		TAPI_CONTEXT_COMMON(null), TAPI_CONTEXT_CONN("connectivity-context"), TAPI_CONTEXT_TOPO(
				"topology-context"), TAPI_CONTEXT_EQUIP("physical-context");

		private final String root;

		private TapiContextEnumType(String root) {
			this.root = root;
		}
	}

	private static final String UUID = "uuid";
	/** The parts of the common context that are built separately. */
	private static final List<String> COMMON_COMPONENTS = Arrays.asList("service-interface-point",
			"connectivity-context", "topology-context", "physical-context");
	/** All members of the common context: its built parts, uuid and name. */
	private static final List<String> COMMON_MEMBERS = Stream.concat(COMMON_COMPONENTS.stream(),
			Stream.of(UUID, "name")).toList();

	/** Where each element sits, from the common context down. */
	private static final Map<String, String[]> ELEMENT_PATHS = new HashMap<>();
	static {
		path("service-interface-point");
		path("connectivity-context");
		path("connectivity-context", "connection");
		path("connectivity-context", "connectivity-service");
		path("topology-context");
		path("topology-context", "nw-topology-service");
		path("topology-context", "topology");
		path("topology-context", "topology", "node");
		path("topology-context", "topology", "link");
		path("topology-context", "topology", "node", "owned-node-edge-point");
		path("physical-context");
		path("physical-context", "device");
		path("physical-context", "device", "access-port");
		path("physical-context", "device", "equipment");
		path("physical-context", "device", "equipment", "contained-holder");
	}

	private static void path(String... names) {
		// Keyed by the last name, so element names must be unique across the tree; a second path
		// ending in the same name would replace the first.
		ELEMENT_PATHS.put(names[names.length - 1], names);
	}

	private final String fields;
	private final TapiContextEnumType scope;
	/** Null: everything. */
	private final List<Item> items;

	TapiRestFields(String fields, TapiContextEnumType scope, List<Item> items) {
		this.fields = fields;
		this.scope = scope;
		this.items = items;
	}

	public String getFields() {
		return fields;
	}

	/**
	 * True when fields are given and select none of the common context's members
	 * (service-interface-point, the three sub-contexts, uuid, name).
	 */
	public boolean noTapiCommonContextComponents() {
		// Null items ask for everything, which is not "none". Scopes other than the common context
		// always give false.
		if (items == null || scope != TapiContextEnumType.TAPI_CONTEXT_COMMON) {
			return false;
		}
		for (Item lItem : items) {
			for (String lMember : COMMON_MEMBERS) {
				// Wildcards count, so *context alone selects members.
				if (NestedContext.nameMatches(lItem.name, lMember)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * A key naming what these fields ask to be built in the given scope: the same requested parts
	 * (whatever their order, grouping or module prefixes) give the same key. For the common context
	 * only its four built parts count, since uuid and name are always taken from the reference.
	 */
	public String generateCacheKey(TapiContextEnumType aInScope) {
		// The scope name leads the key, so the same fields in two scopes never share a key.
		StringBuilder lKey = new StringBuilder(aInScope.name()).append(':');
		if (items == null) {
			// '*' stands for everything and cannot clash: a canonical form starts with '(' and a
			// common key with a component name or nothing.
			return lKey.append('*').toString();
		}
		if (aInScope != TapiContextEnumType.TAPI_CONTEXT_COMMON) {
			return lKey.append(canonical(items)).toString();
		}
		// Follows the fixed component order, so
		// "physical-context;tapi-topology:topology-context(node);uuid" gives
		// TAPI_CONTEXT_COMMON:topology-context(node);physical-context; and "uuid;name" gives
		// TAPI_CONTEXT_COMMON: alone.
		for (String lComponent : COMMON_COMPONENTS) {
			List<Item> lMatched = NestedContext.matching(items, lComponent);
			if (!lMatched.isEmpty()) {
				List<Item> lSub = merge(lMatched);
				lKey.append(lComponent).append(lSub == null ? "" : canonical(lSub)).append(';');
			}
		}
		return lKey.toString();
	}

	/**
	 * True when the fields ask for the uuid of the element and nothing else: one path down to it
	 * (e.g. device/equipment/uuid for "equipment" in the physical context) ending in uuid.
	 */
	public boolean isTapiContext_with_UUIDField(String element) {
		if (items == null || element == null) {
			return false;
		}
		// Relative to the scope: "connection" is connection in the connectivity context and
		// connectivity-context/connection in the common context.
		String[] lPath = relativePath(element);
		List<Item> lLevel = items;
		if (lPath != null) {
			for (String lName : lPath) {
				// Each step needs exactly one item with the exact local name; wildcards do not
				// count here.
				if (lLevel == null || lLevel.size() != 1
						|| !NestedContext.localName(lLevel.get(0).name).equals(lName)) {
					return false;
				}
				lLevel = lLevel.get(0).children;
			}
		} else {
			// Not a known element: follow the single path until it reaches it.
			while (true) {
				if (lLevel == null || lLevel.size() != 1) {
					return false;
				}
				Item lItem = lLevel.get(0);
				lLevel = lItem.children;
				if (NestedContext.localName(lItem.name).equals(element)) {
					break;
				}
			}
		}
		// The last step must be a bare uuid: device/uuid passes; device/uuid(x) and
		// device(uuid;name) fail.
		return lLevel != null && lLevel.size() == 1 && lLevel.get(0).children == null
				&& NestedContext.localName(lLevel.get(0).name).equals(UUID);
	}

	public boolean queryTapiConnConnections() {
		return reaches("connection");
	}

	public boolean queryTapiConnServices() {
		return reaches("connectivity-service");
	}

	public boolean queryTapiTopoTopologyNodes() {
		return reaches("node");
	}

	public boolean queryTapiTopoTopologyLinks() {
		return reaches("link");
	}

	/**
	 * True when the topologies are asked for whole, with everything below them. A request for some
	 * of their own members only (e.g. topology/uuid) is false, so that the topology is built
	 * without its node and link lists.
	 */
	public boolean queryTapiTopoTopology() {
		String[] lPath = relativePath("topology");
		// Null outside the common and topology scopes, which gives false.
		return lPath != null && reachesWhole(items, lPath, 0);
	}

	/** The element's path below this scope's root; null when the element is not below it. */
	private String[] relativePath(String element) {
		String[] lPath = ELEMENT_PATHS.get(element);
		if (lPath == null) {
			return null;
		}
		// In the common scope the full path from the common context applies.
		if (scope.root == null) {
			return lPath;
		}
		// The element belongs to another sub-context, so every query about it is false.
		if (!lPath[0].equals(scope.root)) {
			return null;
		}
		return Arrays.copyOfRange(lPath, 1, lPath.length);
	}

	/** Whether anything at or below the element is selected. */
	private boolean reaches(String element) {
		String[] lPath = relativePath(element);
		return lPath != null && reaches(items, lPath, 0);
	}

	private static boolean reaches(List<Item> selection, String[] path, int index) {
		// A null selection takes everything below, and so does reaching the end of the path. In
		// the topology scope topology/node/uuid reaches node and topology/uuid does not.
		if (selection == null || index == path.length) {
			return true;
		}
		for (Item lItem : selection) {
			if (NestedContext.nameMatches(lItem.name, path[index]) && reaches(lItem.children, path, index + 1)) {
				return true;
			}
		}
		return false;
	}

	private static boolean reachesWhole(List<Item> selection, String[] path, int index) {
		// Only a selection that takes everything, at or above the topology, makes it whole:
		// topology and topology-context pass.
		if (selection == null) {
			return true;
		}
		// The path ended under a sub-selection: only some members were asked for, as in
		// topology(uuid).
		if (index == path.length) {
			return false;
		}
		for (Item lItem : selection) {
			if (NestedContext.nameMatches(lItem.name, path[index]) && reachesWhole(lItem.children, path, index + 1)) {
				return true;
			}
		}
		return false;
	}

	/** The union of the selections below the given items; null when one of them takes everything. */
	static List<Item> merge(List<Item> matched) {
		List<Item> lAll = new ArrayList<>();
		for (Item lItem : matched) {
			// One bare item wins: a;a(b) selects all of a.
			if (lItem.children == null) {
				return null;
			}
			lAll.addAll(lItem.children);
		}
		return lAll;
	}

	/** A selection written in one fixed form: names without prefix, sorted, one group per name. */
	private static String canonical(List<Item> selection) {
		// Sorted by local name with prefixes dropped, so order, grouping and prefixes leave the
		// form unchanged: "b(y;x);tapi:a" and "a;b/x;b/y" both give "(a;b(x;y))".
		Map<String, List<Item>> lByName = new TreeMap<>();
		for (Item lItem : selection) {
			lByName.computeIfAbsent(NestedContext.localName(lItem.name), k -> new ArrayList<>()).add(lItem);
		}
		List<String> lParts = new ArrayList<>();
		for (Map.Entry<String, List<Item>> lEntry : lByName.entrySet()) {
			List<Item> lSub = merge(lEntry.getValue());
			lParts.add(lSub == null ? lEntry.getKey() : lEntry.getKey() + canonical(lSub));
		}
		return "(" + String.join(";", lParts) + ")";
	}
}
