package com.nokia.nrct.tapi.common.uuid.utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nokia.nrct.tapi.common.userexceptions.InvalidRestFieldsException;
import com.nokia.nrct.tapi.common.uuid.utils.NestedContext.Item;
import com.nokia.nrct.tapi.common.uuid.utils.TapiRestFields.TapiContextEnumType;

/**
 * Applies RFC 8040 fields to model objects, by their JSON member names. Stateless and thread-safe.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class FieldsFilter {

	@Autowired
	@Qualifier("customObjectMapper")
	private ObjectMapper objectMapper;

	/**
	 * The fields parsed for the given scope (what they are relative to). Null fields ask for
	 * everything.
	 *
	 * @throws InvalidRestFieldsException when the fields are not well formed
	 */
	public TapiRestFields getTapiFields(String fields, TapiContextEnumType scope) {
		// Parsing here makes malformed fields fail with InvalidRestFieldsException before anything
		// is built.
		return new TapiRestFields(fields, scope, parse(fields));
	}

	/**
	 * A copy of the model holding only the members that the fields select; the model itself is
	 * never changed. A selected list keeps all its items, each filtered by the sub-selection. Null
	 * or blank fields select everything and give the model back as it is; a null model gives null.
	 *
	 * @throws InvalidRestFieldsException when the fields are not well formed
	 */
	public Object apply(Object model, String fields) {
		if (model == null) {
			return null;
		}
		// Parsed before any JSON work, so bad fields fail even when nothing would be filtered.
		List<Item> lSelection = parse(fields);
		if (lSelection == null) {
			return model;
		}
		// Works on a JSON copy, so member names are the ones the mapper writes. The result goes
		// back through the same mapper into the model's own class.
		JsonNode lTree = objectMapper.valueToTree(model);
		return objectMapper.convertValue(filter(lTree, lSelection), model.getClass());
	}

	private static List<Item> parse(String fields) {
		try {
			return NestedContext.parseFields(fields);
		} catch (IllegalArgumentException e) {
			throw new InvalidRestFieldsException(e.getMessage());
		}
	}

	private JsonNode filter(JsonNode node, List<Item> selection) {
		// Null selection: everything below this member is kept as it is.
		if (selection == null) {
			return node;
		}
		// A list keeps all its items and applies the same selection to each.
		if (node.isArray()) {
			ArrayNode lArray = objectMapper.createArrayNode();
			for (JsonNode lElement : node) {
				lArray.add(filter(lElement, selection));
			}
			return lArray;
		}
		// A scalar under a sub-selection is kept whole.
		if (!node.isObject()) {
			return node;
		}
		ObjectNode lObject = objectMapper.createObjectNode();
		for (Map.Entry<String, JsonNode> lMember : node.properties()) {
			String lName = lMember.getKey();
			if (isLastChunkMarker(lName)) {
				// Not a data member: chunked clients wait for it, so no selection removes it.
				lObject.set(lName, lMember.getValue());
				continue;
			}
			// Several items may name the same member (a;a/b). Their sub-selections are merged, and
			// one item without a group keeps everything below it.
			List<Item> lMatched = NestedContext.matching(selection, lName);
			if (!lMatched.isEmpty()) {
				lObject.set(lName, filter(lMember.getValue(), TapiRestFields.merge(lMatched)));
			}
		}
		return lObject;
	}

	private static boolean isLastChunkMarker(String name) {
		// Matches isLastChunk, is-last-chunk and prefixed forms, in any letter case.
		return NestedContext.localName(name).replace("-", "").equalsIgnoreCase("isLastChunk");
	}
}
