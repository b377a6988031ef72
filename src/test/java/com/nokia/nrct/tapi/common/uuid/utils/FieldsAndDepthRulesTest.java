/*
 * Unit-tests the fields and depth rules without a Spring context. It covers depth parsing and
 * stepping on TapiObjectDepthEnumType, syntax checks and top-level searches on NestedContext,
 * scope flags and cache keys from FieldsFilter.getTapiFields, namespace stripping in
 * ServiceHandlerImpl, and FieldsFilter.apply, which returns a filtered copy of a model object. The
 * expected JSON strings contain only selected members that are not null, because the mapper leaves
 * nulls out.
 */
package com.nokia.nrct.tapi.common.uuid.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.test.util.ReflectionTestUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.NrctTapiConfiguration;
import com.nokia.nrct.tapi.common.userexceptions.InvalidRestFieldsException;
import com.nokia.nrct.tapi.common.uuid.utils.TapiRestFields.TapiContextEnumType;
import com.nokia.nrct.tapi.controller.service.impl.ServiceHandlerImpl;
import com.nokia.nrct.tapi.model.model.TapiCommonContext;
import com.nokia.nrct.tapi.model.model.TapiCommonContextServiceInterfacePoint;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiTopologyLink;
import com.nokia.nrct.tapi.model.model.TapiTopologyNode;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeOwnedNodeEdgePoint;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopology;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopologyContext;

class FieldsAndDepthRulesTest {

	private static final Logger log = LoggerFactory.getLogger(FieldsAndDepthRulesTest.class);
	/**
	 * NON_NULL inclusion is why the expected strings omit every unset member.
	 */
	private final ObjectMapper mapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
	private final FieldsFilter filter = new FieldsFilter();

	FieldsAndDepthRulesTest() {
		// The filter is created with new rather than injected, so its objectMapper field is set by
		// reflection to this mapper.
		ReflectionTestUtils.setField(filter, "objectMapper", mapper);
	}

	@Test
	void depthParsingAndDecrement() {
		// Null, "unbounded", zero, negatives, values above 65535, non-numbers and the empty string
		// all fall back to DEPTH_DEFAULT instead of failing.
		assertSame(TapiObjectDepthEnumType.DEPTH_DEFAULT, TapiObjectDepthEnumType.getValue(null, log));
		assertSame(TapiObjectDepthEnumType.DEPTH_DEFAULT, TapiObjectDepthEnumType.getValue("unbounded", log));
		for (String lBad : new String[] { "0", "65536", "-1", "abc", "" }) {
			assertSame(TapiObjectDepthEnumType.DEPTH_DEFAULT, TapiObjectDepthEnumType.getValue(lBad, log), lBad);
		}
		TapiObjectDepthEnumType lThree = TapiObjectDepthEnumType.getValue("3", log);
		assertEquals(3, lThree.getDepth());
		// Input is trimmed, and equal depths return the same instance, named DEPTH_3.
		assertSame(lThree, TapiObjectDepthEnumType.getValue(" 3 ", log));
		assertEquals(65535, TapiObjectDepthEnumType.getValue("65535", log).getDepth());
		// decrement steps 3 to 2 to 1 and then stays at DEPTH_1; DEPTH_DEFAULT decrements to
		// itself and ranks above the largest numeric depth, 65535.
		assertTrue(lThree.decrement().isGreaterThan(TapiObjectDepthEnumType.DEPTH_1));
		assertSame(TapiObjectDepthEnumType.DEPTH_1, lThree.decrement().decrement());
		assertSame(TapiObjectDepthEnumType.DEPTH_1, TapiObjectDepthEnumType.DEPTH_1.decrement());
		assertFalse(TapiObjectDepthEnumType.DEPTH_1.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1));
		assertSame(TapiObjectDepthEnumType.DEPTH_DEFAULT, TapiObjectDepthEnumType.DEPTH_DEFAULT.decrement());
		assertTrue(TapiObjectDepthEnumType.DEPTH_DEFAULT
				.isGreaterThan(TapiObjectDepthEnumType.getValue("65535", log)));
		assertEquals("DEPTH_3", lThree.name());
	}

	@Test
	void parsingAcceptsTheUsedFormsAndNamesEachFault() {
		// Accepted forms include null and blank input, wildcard names, both bracket kinds, spaces
		// around separators and module-qualified names.
		for (String lOk : new String[] { null, " ", "uuid", "*int*(name;uuid)", "a[b;c{d}];x", "a / b ( c ; d )",
				"tapi-topology:topology-context(topology/node/uuid)", "x/y(z);w" }) {
			assertTrue(new NestedContext(lOk).validateFields(), lOk);
		}
		// Each bad input is paired with text its error message must contain. The same input must
		// also make apply and getTapiFields throw InvalidRestFieldsException, so all three entry
		// points reject it.
		String[][] lBad = { { "a(b", "missing ')'" }, { "a(b]", "unbalanced ']'" }, { "a;;b", "name is missing" },
				{ "a/", "name is missing at the end" }, { "a(b)c", "unexpected 'c'" }, { ":x", "module prefix" },
				{ "a b", "unexpected 'b'" }, { "()", "name is missing before '('" } };
		for (String[] lCase : lBad) {
			NestedContext lContext = new NestedContext(lCase[0]);
			assertFalse(lContext.validateFields(), lCase[0]);
			assertTrue(lContext.getErrorMsg().contains(lCase[1]), lContext.getErrorMsg());
			assertThrows(InvalidRestFieldsException.class, () -> filter.apply(new TapiTopologyNode(), lCase[0]));
			assertThrows(InvalidRestFieldsException.class,
					() -> filter.getTapiFields(lCase[0], TapiContextEnumType.TAPI_CONTEXT_COMMON));
		}
	}

	/** The result of one search: found, nested string, sub string. */
	private static String search(NestedContext context, String name) {
		// Unset strings print as "null", so "false|null|null" means nothing matched.
		context.searchForTopLevelNestedContext(name);
		return context.isContextFound() + "|" + context.getNestedContextString() + "|" + context.getSubContextString();
	}

	@Test
	void shortcutStrings() {
		for (String lName : new String[] { "owned-node-edge-point", "service-interface-point", "contained-holder" }) {
			// Surrounding spaces are trimmed; for one "name/uuid" item the nested string equals
			// the whole trimmed fields text, which the single-field shortcut relies on.
			NestedContext lContext = new NestedContext(" " + lName + "/uuid ");
			assertEquals("true|" + lName + "/uuid|uuid", search(lContext, lName));
			assertEquals(lContext.getFields().trim(), lContext.getNestedContextString());
		}
		// A second item keeps the sub-context but disables the single-field shortcut.
		NestedContext lTwo = new NestedContext("owned-node-edge-point/uuid;name");
		assertEquals("true|owned-node-edge-point/uuid|uuid", search(lTwo, "owned-node-edge-point"));
		assertNotEquals(lTwo.getFields().trim(), lTwo.getNestedContextString());

		// Device getter: access-port, then equipment, then the nested contained-holder.
		NestedContext lDevice = new NestedContext("equipment/contained-holder/uuid");
		// A name that is not top level is not found. Searching "equipment" leaves the sub string
		// "contained-holder/uuid", and a new NestedContext built from it finds contained-holder
		// with sub string "uuid".
		assertEquals("false|null|null", search(lDevice, "access-port"));
		assertEquals("true|equipment/contained-holder/uuid|contained-holder/uuid", search(lDevice, "equipment"));
		assertEquals("true|contained-holder/uuid|uuid",
				search(new NestedContext(lDevice.getSubContextString()), "contained-holder"));

		// The bulk common context pattern and a module-qualified name, searched on one instance.
		NestedContext lInt = new NestedContext("*int*(name;uuid)");
		// The wildcard *int* matches service-interface-point, and the same instance then fails to
		// find topology-context.
		assertEquals("true|*int*(name;uuid)|name;uuid", search(lInt, "service-interface-point"));
		assertEquals("false|null|null", search(lInt, "topology-context"));
		// The module prefix is ignored when matching, and the other top-level item ";uuid" stays
		// out of the nested string.
		NestedContext lQualified = new NestedContext("tapi-topology:topology-context(topology/uuid);uuid");
		assertEquals("true|tapi-topology:topology-context(topology/uuid)|topology/uuid",
				search(lQualified, "topology-context"));
		assertEquals("false|null|null", search(lQualified, "physical-context"));
		// When a name is selected both whole and through a path, both items stay in the nested
		// string and the sub string is null, so nothing below is narrowed.
		assertEquals("true|topology-context;topology-context/x|null",
				search(new NestedContext("topology-context;topology-context/x"), "topology-context"));

		// No fields: everything is found, nothing below is narrowed, and the shortcuts stay off.
		NestedContext lNone = new NestedContext(null);
		assertEquals("true||null", search(lNone, "contained-holder"));
		assertEquals("", lNone.getFields());
		// Parenthesised children give the sub string "uuid", as the slash form does above.
		assertEquals("true|device(uuid)|uuid", search(new NestedContext("device(uuid)"), "device"));
	}

	@Test
	void restFieldsPerScope() {
		// In the equipment scope only contained-holder, the last container before uuid, counts as
		// asked for its uuid alone. device(uuid) counts as well, but device(uuid;name) does not.
		TapiRestFields lEquip = filter.getTapiFields("device/equipment/contained-holder/uuid",
				TapiContextEnumType.TAPI_CONTEXT_EQUIP);
		assertTrue(lEquip.isTapiContext_with_UUIDField("contained-holder"));
		assertFalse(lEquip.isTapiContext_with_UUIDField("equipment"));
		assertFalse(lEquip.isTapiContext_with_UUIDField("device"));
		assertTrue(filter.getTapiFields("device(uuid)", TapiContextEnumType.TAPI_CONTEXT_EQUIP)
				.isTapiContext_with_UUIDField("device"));
		assertFalse(filter.getTapiFields("device(uuid;name)", TapiContextEnumType.TAPI_CONTEXT_EQUIP)
				.isTapiContext_with_UUIDField("device"));

		// The flag is set only for the unknown foo; a bare uuid counts as a common context member,
		// and null fields select everything.
		assertFalse(filter.getTapiFields("uuid", TapiContextEnumType.TAPI_CONTEXT_COMMON).noTapiCommonContextComponents());
		assertFalse(filter.getTapiFields(null, TapiContextEnumType.TAPI_CONTEXT_COMMON).noTapiCommonContextComponents());
		assertTrue(filter.getTapiFields("foo(uuid)", TapiContextEnumType.TAPI_CONTEXT_COMMON).noTapiCommonContextComponents());

		// Item order, the module prefix, slash versus parentheses and an extra top-level uuid
		// leave the key unchanged, but taking topology-context whole changes it.
		String lKey = filter.getTapiFields("topology-context(topology/uuid);service-interface-point",
				TapiContextEnumType.TAPI_CONTEXT_COMMON).generateCacheKey(TapiContextEnumType.TAPI_CONTEXT_COMMON);
		assertEquals(lKey, filter.getTapiFields("uuid;service-interface-point;tapi-topology:topology-context/topology(uuid)",
				TapiContextEnumType.TAPI_CONTEXT_COMMON).generateCacheKey(TapiContextEnumType.TAPI_CONTEXT_COMMON));
		assertNotEquals(lKey, filter.getTapiFields("topology-context;service-interface-point",
				TapiContextEnumType.TAPI_CONTEXT_COMMON).generateCacheKey(TapiContextEnumType.TAPI_CONTEXT_COMMON));

		// In the topology scope a path through node turns on only the node query, while null
		// fields turn on nodes, links and topology. In the connectivity scope connection/uuid
		// turns on connections but not services.
		TapiRestFields lTopo = filter.getTapiFields("topology/node/uuid", TapiContextEnumType.TAPI_CONTEXT_TOPO);
		assertTrue(lTopo.queryTapiTopoTopologyNodes());
		assertFalse(lTopo.queryTapiTopoTopologyLinks() || lTopo.queryTapiTopoTopology());
		TapiRestFields lAllTopo = filter.getTapiFields(null, TapiContextEnumType.TAPI_CONTEXT_TOPO);
		assertTrue(lAllTopo.queryTapiTopoTopologyNodes() && lAllTopo.queryTapiTopoTopologyLinks() && lAllTopo.queryTapiTopoTopology());
		TapiRestFields lConn = filter.getTapiFields("connection/uuid", TapiContextEnumType.TAPI_CONTEXT_CONN);
		assertTrue(lConn.queryTapiConnConnections());
		assertFalse(lConn.queryTapiConnServices());
	}

	@Test
	void namespacesAreStrippedBeforeParsing() {
		ServiceHandlerImpl lHandler = new ServiceHandlerImpl();
		// The handler is created with new, so its namespace value from the configuration class is
		// set by reflection; stripping removes the "tapi-topology:" prefix and keeps the rest.
		ReflectionTestUtils.setField(lHandler, "tapiNameSpace", new NrctTapiConfiguration().tapiNameSpace());
		assertEquals("topology-context(topology/uuid)",
				lHandler.getFieldsWithoutNameSpace("tapi-topology:topology-context(topology/uuid)"));
	}

	private static TapiCommonNameAndValue name(String value) {
		TapiCommonNameAndValue lName = new TapiCommonNameAndValue();
		lName.setValueName("n");
		lName.setValue(value);
		return lName;
	}

	@Test
	void applyCopiesTheSelectionAndLeavesItsInputUnchanged() throws Exception {
		TapiTopologyNodeOwnedNodeEdgePoint lNep = new TapiTopologyNodeOwnedNodeEdgePoint();
		lNep.setUuid("nep-1");
		lNep.setName(List.of(name("nep")));
		TapiTopologyNode lNode = new TapiTopologyNode();
		lNode.setUuid("node-1");
		lNode.setName(List.of(name("node")));
		lNode.setOwnedNodeEdgePoint(List.of(lNep));
		TapiTopologyLink lLink = new TapiTopologyLink();
		lLink.setUuid("link-1");
		TapiTopologyTopology lTopology = new TapiTopologyTopology();
		lTopology.setUuid("topo-1");
		lTopology.setName(List.of(name("topo")));
		lTopology.setNode(List.of(lNode, new TapiTopologyNode()));
		lTopology.setLink(List.of(lLink));
		TapiTopologyTopologyContext lContext = new TapiTopologyTopologyContext();
		lContext.setTopology(List.of(lTopology));
		lContext.setIsLastChunk(true);
		// Serialised before apply so the check after it proves the input graph was not changed.
		String lBefore = mapper.writeValueAsString(lContext);

		TapiTopologyTopologyContext lResult = (TapiTopologyTopologyContext) filter.apply(lContext,
				"tapi-topology:topology(uuid;node/owned-node-edge-point/uuid)");
		assertEquals(lBefore, mapper.writeValueAsString(lContext));
		// The topology keeps its uuid, each node is cut down to its NEP uuids, the empty second
		// node becomes {}, links and names are dropped, and is-last-chunk stays although it was
		// not selected.
		assertEquals("{\"topology\":[{\"uuid\":\"topo-1\",\"node\":[{\"owned-node-edge-point\":[{\"uuid\":\"nep-1\"}]},{}]}],"
				+ "\"is-last-chunk\":true}", mapper.writeValueAsString(lResult));
		// Null fields return the very same instance rather than a copy, and a null object returns
		// null.
		assertSame(lContext, filter.apply(lContext, null));
		assertNull(filter.apply(null, "uuid"));

		TapiCommonContextServiceInterfacePoint lSip = new TapiCommonContextServiceInterfacePoint();
		lSip.setUuid("sip-1");
		lSip.setName(List.of(name("sip")));
		lSip.setLayerProtocolName("ODU");
		TapiCommonContext lCommon = new TapiCommonContext();
		lCommon.setUuid("ctx");
		lCommon.setServiceInterfacePoint(List.of(lSip));
		lCommon.setTopologyContext(lContext);
		// The wildcard with square brackets selects the SIP list, keeping only the name and uuid
		// of each SIP and dropping the context uuid and the topology context.
		assertEquals("{\"service-interface-point\":[{\"uuid\":\"sip-1\",\"name\":[{\"value-name\":\"n\",\"value\":\"sip\"}]}]}",
				mapper.writeValueAsString(filter.apply(lCommon, "*int*[name;uuid]")));
	}
}
