package com.nokia.nrct.tapi.common.uuid.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One RFC 8040 fields expression, parsed, with a search for its top-level items.
 * <p>
 * Syntax: items separated by ';', a path of names separated by '/', and a sub-selection group
 * after a name in '( )', '[ ]' or '{ }'. A name may carry a module prefix ("tapi-topology:") and
 * '*' matching any run of characters ("*int*"). Names match member names by their part after the
 * module prefix. Null or blank fields select everything.
 */
public class NestedContext {

	private final String fields;
	private final List<Item> items;
	private final String errorMsg;
	private boolean contextFound;
	private String nestedContextString;
	private String subContextString;

	/**
	 * Parse errors are kept, not thrown: items stays null and validateFields and getErrorMsg
	 * report the fault.
	 */
	public NestedContext(String fields) {
		this.fields = fields;
		List<Item> lItems = null;
		String lError = null;
		if (!isBlank(fields)) {
			try {
				lItems = new Parser(fields).parse();
			} catch (IllegalArgumentException e) {
				lError = e.getMessage();
			}
		}
		this.items = lItems;
		this.errorMsg = lError;
	}

	/** True when the fields are null, blank or well formed; otherwise getErrorMsg() tells why. */
	public boolean validateFields() {
		return errorMsg == null;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * Looks for the top-level items of the fields that select the given member and sets the found
	 * flag, the nested context string (the text of those items) and the sub-context string (what
	 * they select below the member, null for everything). Each call replaces the previous result.
	 */
	public void searchForTopLevelNestedContext(String name) {
		contextFound = false;
		nestedContextString = null;
		subContextString = null;
		if (isBlank(fields)) {
			// No fields: everything is asked for.
			contextFound = true;
			// An empty nested context with a null sub-context means everything, at any depth.
			nestedContextString = "";
			return;
		}
		// Malformed fields find nothing, so the flag stays false.
		if (items == null) {
			return;
		}
		List<Item> lMatched = matching(items, name);
		if (lMatched.isEmpty()) {
			return;
		}
		contextFound = true;
		List<String> lTexts = new ArrayList<>();
		List<String> lSubTexts = new ArrayList<>();
		boolean lAll = false;
		for (Item lItem : lMatched) {
			lTexts.add(lItem.text);
			// One matched item without a group takes everything and outweighs the sub-selections
			// of the others: for a;a/b the sub-context below a is null.
			if (lItem.children == null) {
				lAll = true;
			} else {
				lSubTexts.add(lItem.subText);
			}
		}
		// With "a/b;c;a(d)" and member a, the nested context is "a/b;a(d)" and the sub-context is
		// "b;d".
		nestedContextString = String.join(";", lTexts);
		subContextString = lAll ? null : String.join(";", lSubTexts);
	}

	public boolean isContextFound() {
		return contextFound;
	}

	/** The fields as given; empty when they were null. */
	public String getFields() {
		return fields == null ? "" : fields;
	}

	public String getNestedContextString() {
		return nestedContextString;
	}

	public String getSubContextString() {
		return subContextString;
	}

	// ---- shared with TapiRestFields and FieldsFilter ----

	static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * The parsed items, or null for null/blank fields (everything).
	 *
	 * @throws IllegalArgumentException with a message naming the fault when the syntax is wrong
	 */
	static List<Item> parseFields(String fields) {
		return isBlank(fields) ? null : new Parser(fields).parse();
	}

	/** The part of a name after its module prefix. */
	static String localName(String name) {
		// The last colon counts; a name without one is its own local name.
		int lColon = name.lastIndexOf(':');
		return lColon < 0 ? name : name.substring(lColon + 1);
	}

	/** Whether a fields name (with optional prefix and '*' wildcards) selects a member name. */
	static boolean nameMatches(String pattern, String memberName) {
		// Prefixes are dropped on both sides, so tapi-topology:node and node select each other.
		return glob(localName(pattern), localName(memberName));
	}

	/** The items whose name selects the member, in their order. */
	static List<Item> matching(List<Item> items, String memberName) {
		List<Item> lMatched = new ArrayList<>();
		for (Item lItem : items) {
			if (nameMatches(lItem.name, memberName)) {
				lMatched.add(lItem);
			}
		}
		return lMatched;
	}

	/**
	 * Case-sensitive glob in which only '*' is special. On a mismatch it goes back to the last
	 * star, lets it take one more character, and resumes; *int* matches point and interface.
	 */
	private static boolean glob(String pattern, String text) {
		int p = 0;
		int t = 0;
		int lStar = -1;
		int lMark = 0;
		while (t < text.length()) {
			// A '*' in the pattern is always a wildcard, even against a '*' in the text.
			if (p < pattern.length() && pattern.charAt(p) != '*' && pattern.charAt(p) == text.charAt(t)) {
				p++;
				t++;
			} else if (p < pattern.length() && pattern.charAt(p) == '*') {
				lStar = p++;
				lMark = t;
			} else if (lStar >= 0) {
				p = lStar + 1;
				t = ++lMark;
			} else {
				return false;
			}
		}
		// Trailing stars match the empty rest, so a* matches a.
		while (p < pattern.length() && pattern.charAt(p) == '*') {
			p++;
		}
		return p == pattern.length();
	}

	/** One selected name; children null means everything below it. */
	static final class Item {
		final String name;
		final List<Item> children;
		/** The item as written, trimmed. */
		final String text;
		/** What is written below the name, trimmed; null when nothing is. */
		final String subText;

		Item(String name, List<Item> children, String text, String subText) {
			this.name = name;
			this.children = children;
			this.text = text;
			this.subText = subText;
		}
	}

	private static final class Parser {
		private final String s;
		private int pos;

		Parser(String s) {
			this.s = s;
		}

		List<Item> parse() {
			// A close of 0 marks the top level, where only the end of the input ends the list.
			List<Item> lItems = parseList((char) 0);
			// Unmodifiable, so holders of the parsed items cannot change them.
			return Collections.unmodifiableList(lItems);
		}

		private List<Item> parseList(char close) {
			List<Item> lItems = new ArrayList<>();
			while (true) {
				// Every list needs at least one item: "()" and a trailing ';' both fail with a
				// missing name.
				lItems.add(parseItem());
				skipBlanks();
				if (pos == s.length()) {
					// Inside a group, the end of the input before its closing bracket is an error.
					if (close != 0) {
						throw error("missing '" + close + "' at the end");
					}
					return lItems;
				}
				char c = s.charAt(pos);
				if (c == ';') {
					pos++;
				} else if (c == close) {
					return lItems;
				} else if (c == ')' || c == ']' || c == '}') {
					throw error("unbalanced '" + c + "' at position " + (pos + 1));
				} else {
					// Positions in messages count from 1.
					throw error("unexpected '" + c + "' at position " + (pos + 1) + ", ';' or the end expected");
				}
			}
		}

		private Item parseItem() {
			skipBlanks();
			int lStart = pos;
			String lName = parseName();
			skipBlanks();
			if (pos < s.length()) {
				char c = s.charAt(pos);
				// A path a/b is stored as a with the single child b, so a/b and a(b) select the
				// same. Its sub-text is the child's text: "b(c)" for a/b(c).
				if (c == '/') {
					pos++;
					Item lChild = parseItem();
					// The text runs from the name to the end of the child; trim drops the blanks
					// skipped before the name.
					return new Item(lName, Collections.singletonList(lChild), s.substring(lStart, pos).trim(), lChild.text);
				}
				// Any of the three bracket kinds opens a group, and only its own kind closes it,
				// so a(b] fails.
				char lClose = c == '(' ? ')' : c == '[' ? ']' : c == '{' ? '}' : 0;
				if (lClose != 0) {
					pos++;
					int lInner = pos;
					List<Item> lChildren = parseList(lClose);
					String lSub = s.substring(lInner, pos).trim();
					// Steps past the closing bracket, which parseList leaves unread.
					pos++;
					return new Item(lName, Collections.unmodifiableList(lChildren), s.substring(lStart, pos).trim(), lSub);
				}
			}
			// A name with nothing written below it selects everything under that member.
			return new Item(lName, null, s.substring(lStart, pos).trim(), null);
		}

		private String parseName() {
			int lStart = pos;
			// A name ends at the first other character, so "a b" fails at b.
			while (pos < s.length() && isNameChar(s.charAt(pos))) {
				pos++;
			}
			if (lStart == pos) {
				if (pos == s.length()) {
					throw error("a name is missing at the end");
				}
				throw error("a name is missing before '" + s.charAt(pos) + "' at position " + (pos + 1));
			}
			String lName = s.substring(lStart, pos);
			int lColon = lName.indexOf(':');
			// At most one colon, neither first nor last: tapi-topology:node passes; :node, node:
			// and a:b:c fail.
			if (lColon == 0 || lColon == lName.length() - 1 || lName.indexOf(':', lColon + 1) >= 0) {
				throw error("bad module prefix in name \"" + lName + "\" at position " + (lStart + 1));
			}
			return lName;
		}

		private static boolean isNameChar(char c) {
			// Letters and digits as Character sees them, so non-ASCII letters pass as well.
			return Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.' || c == ':' || c == '*';
		}

		private void skipBlanks() {
			while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
				pos++;
			}
		}

		private IllegalArgumentException error(String fault) {
			// For example: Invalid fields "a(b": missing ')' at the end.
			return new IllegalArgumentException("Invalid fields \"" + s + "\": " + fault + ".");
		}
	}
}
