package com.nokia.nrct.tapi.notif.service.restconf.filter;

import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Parses the RESTCONF "filter" query parameter of an SSE stream (a subset of the XPath
 * expressions of RFC 8040 4.8.4):
 *
 * <pre>
 *   expr       := and-expr ( "or" and-expr )*
 *   and-expr   := unary ( "and" unary )*
 *   unary      := "not" "(" expr ")" | "(" expr ")" | comparison
 *   comparison := field ( "=" | "!=" ) literal          literal: '...' or "..."
 * </pre>
 *
 * A field is a notification leaf (notification-type, uuid, event-time-stamp, additional-text) or
 * the value-name of an additional-info entry, optionally with a module prefix
 * ("tapi-notification:notification-type"). translate() turns the expression into postfix terms
 * separated by single spaces: each comparison becomes one term "field=value" or "field!=value"
 * (the value URL-encoded, so that it holds no space), each operator a term "and", "or" or "not".
 */
public class TapiNotificationFilterLogicalExpressionParser {

	public static final String AND = "and";
	public static final String OR = "or";
	public static final String NOT = "not";
	public static final String NOT_EQUAL = "!=";
	public static final String EQUAL = "=";

	public static final String NOTIFICATION_TYPE = "notification-type";

	/** The notification leaves and the additional-info value-names the server publishes. */
	private static final Set<String> KNOWN_FIELDS = new HashSet<>(Arrays.asList(NOTIFICATION_TYPE, "uuid",
			"event-time-stamp", "additional-text", "status", "context-type", "progress", "error-reason",
			"checksum", "request"));

	private final String input;
	/**
	 * Stays empty until translate() succeeds and is emptied again by fail().
	 */
	private String output = "";
	private boolean errorOccurred = false;
	private String errorMsg;

	private List<String> tokens;
	private int position;
	private final List<String> postfix = new ArrayList<>();

	public TapiNotificationFilterLogicalExpressionParser(String aInInput) {
		this.input = aInInput;
	}

	/**
	 * Translates the input into postfix terms. Returns false without error for a blank input
	 * (nothing to filter), false with the error set for a malformed one.
	 */
	public boolean translate() {
		// Blank input is not an error: errorOccurred stays false, so callers can tell "no filter"
		// from "bad filter".
		if (input == null || input.trim().isEmpty()) {
			return false;
		}
		try {
			tokens = tokenize(input);
			position = 0;
			postfix.clear();
			parseOr();
			// "uuid='a' uuid='b'" parses the first comparison and stops, so leftover tokens must
			// be rejected here rather than ignored.
			if (position < tokens.size()) {
				throw new IllegalArgumentException("unexpected '" + tokens.get(position) + "'");
			}
		} catch (IllegalArgumentException e) {
			return fail("Invalid filter (" + input + "): " + e.getMessage() + ".");
		}
		// For example, "status='done' and not(uuid='x')" gives "status=done uuid=x not and".
		output = String.join(" ", postfix);
		return true;
	}

	/**
	 * Checks the fields of the translated terms against the known notification fields, and the
	 * notification-type values against the notification types.
	 */
	public boolean validate() {
		// With no terms, as after a blank input, the loop finds nothing and this returns true.
		if (errorOccurred) {
			return false;
		}
		for (String lTerm : postfix) {
			if (isOperator(lTerm)) {
				continue;
			}
			String lField = getField(lTerm);
			if (!KNOWN_FIELDS.contains(lField)) {
				return fail("Invalid filter (" + input + "): unknown field '" + lField + "'.");
			}
			if (NOTIFICATION_TYPE.equals(lField) && getNotificationType(getValue(lTerm)) == null) {
				return fail("Invalid filter (" + input + "): unknown notification-type '" + getValue(lTerm) + "'.");
			}
		}
		return true;
	}

	static boolean isOperator(String aInTerm) {
		return AND.equals(aInTerm) || OR.equals(aInTerm) || NOT.equals(aInTerm);
	}

	static boolean isNotEqual(String aInTerm) {
		int lEq = aInTerm.indexOf('=');
		// Only the first '=' counts. Values are URL-encoded, so an '=' or '!' inside a value is
		// %3D or %21, and the first '=' always belongs to the operator.
		return lEq > 0 && aInTerm.charAt(lEq - 1) == '!';
	}

	/** The field of a comparison term, without module prefix. */
	static String getField(String aInTerm) {
		// For example, "tapi-notification:status!=ok" gives "tapi-notification:status", then
		// "status". The field pattern allows at most one colon.
		String lField = aInTerm.substring(0, aInTerm.indexOf('=') - (isNotEqual(aInTerm) ? 1 : 0));
		return lField.substring(lField.indexOf(':') + 1);
	}

	/** The decoded value of a comparison term. */
	static String getValue(String aInTerm) {
		// URLEncoder writes a space as '+', and URLDecoder turns it back. For example, "in
		// progress" becomes "in+progress", then "in progress" again.
		return URLDecoder.decode(aInTerm.substring(aInTerm.indexOf('=') + 1), StandardCharsets.UTF_8);
	}

	/** The notification type written by its constant name or by its string value; null if none. */
	static TapiNotificationNotificationType getNotificationType(String aInValue) {
		for (TapiNotificationNotificationType lType : TapiNotificationNotificationType.values()) {
			if (lType.name().equals(aInValue) || lType.toString().equals(aInValue)) {
				return lType;
			}
		}
		return null;
	}

	/**
	 * The output is cleared so that getOutput() after a failure holds no partial terms.
	 */
	private boolean fail(String aInErrorMsg) {
		errorOccurred = true;
		errorMsg = aInErrorMsg;
		output = "";
		return false;
	}

	private void parseOr() {
		parseAnd();
		// "and" binds tighter than "or" because parseOr is built from parseAnd. Operators are
		// left-associative: "a or b or c" gives "a b or c or".
		while (accept(OR)) {
			parseAnd();
			postfix.add(OR);
		}
	}

	private void parseAnd() {
		parseUnary();
		while (accept(AND)) {
			parseUnary();
			postfix.add(AND);
		}
	}

	private void parseUnary() {
		// "not" needs parentheses: "not uuid='x'" fails with "'(' expected".
		if (accept(NOT)) {
			expect("(");
			parseOr();
			expect(")");
			postfix.add(NOT);
		} else if (accept("(")) {
			parseOr();
			expect(")");
		} else {
			parseComparison();
		}
	}

	private void parseComparison() {
		String lField = next("a field");
		// "and", "or" and "not" fit the name pattern, so they are rejected explicitly to keep them
		// from being read as fields. A name starting with a digit fails the pattern.
		if (!lField.matches("([A-Za-z][A-Za-z0-9_.-]*:)?[A-Za-z][A-Za-z0-9_.-]*") || isOperator(lField)) {
			throw new IllegalArgumentException("a field expected instead of '" + lField + "'");
		}
		String lOperator = next("'=' or '!='");
		if (!EQUAL.equals(lOperator) && !NOT_EQUAL.equals(lOperator)) {
			throw new IllegalArgumentException("'=' or '!=' expected after '" + lField + "'");
		}
		String lLiteral = next("a quoted value");
		// The tokenizer keeps both quotes and always closes a literal with its opening kind, so
		// checking the first character is enough. "''" gives an empty value.
		if (lLiteral.length() < 2 || (lLiteral.charAt(0) != '\'' && lLiteral.charAt(0) != '"')) {
			throw new IllegalArgumentException("a quoted value expected after '" + lField + lOperator + "'");
		}
		String lValue = lLiteral.substring(1, lLiteral.length() - 1);
		// Encoding keeps the term free of spaces, since the output joins the terms with single
		// spaces.
		postfix.add(lField + lOperator + URLEncoder.encode(lValue, StandardCharsets.UTF_8));
	}

	private boolean accept(String aInToken) {
		if (position < tokens.size() && tokens.get(position).equals(aInToken)) {
			position++;
			return true;
		}
		return false;
	}

	private void expect(String aInToken) {
		if (!accept(aInToken)) {
			throw new IllegalArgumentException("'" + aInToken + "' expected"
					+ (position < tokens.size() ? " instead of '" + tokens.get(position) + "'" : " at the end"));
		}
	}

	private String next(String aInExpected) {
		if (position >= tokens.size()) {
			throw new IllegalArgumentException(aInExpected + " expected at the end");
		}
		return tokens.get(position++);
	}

	/** Splits the input into names, quoted literals (quotes kept), "(", ")", "=" and "!=". */
	private static List<String> tokenize(String aInInput) {
		List<String> lTokens = new ArrayList<>();
		int i = 0;
		while (i < aInInput.length()) {
			char c = aInInput.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '(' || c == ')' || c == '=') {
				lTokens.add(String.valueOf(c));
				i++;
			} else if (c == '!' && i + 1 < aInInput.length() && aInInput.charAt(i + 1) == '=') {
				lTokens.add(NOT_EQUAL);
				i += 2;
			} else if (c == '\'' || c == '"') {
				// There are no escapes: a literal ends at the next quote of its own kind, so it
				// may hold the other quote kind but never its own.
				int lEnd = aInInput.indexOf(c, i + 1);
				if (lEnd < 0) {
					throw new IllegalArgumentException("unterminated value at position " + i);
				}
				lTokens.add(aInInput.substring(i, lEnd + 1));
				i = lEnd + 1;
			} else if (Character.isLetterOrDigit(c)) {
				int lStart = i;
				while (i < aInInput.length() && (Character.isLetterOrDigit(aInInput.charAt(i))
						|| "-_.:".indexOf(aInInput.charAt(i)) >= 0)) {
					i++;
				}
				lTokens.add(aInInput.substring(lStart, i));
			} else {
				throw new IllegalArgumentException("unexpected character '" + c + "' at position " + i);
			}
		}
		return lTokens;
	}

	public String getInput() {
		return input;
	}

	public String getOutput() {
		return output;
	}

	public boolean isErrorOccurred() {
		return errorOccurred;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
