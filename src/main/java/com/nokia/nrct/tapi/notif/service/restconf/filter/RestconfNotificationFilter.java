/*
 * Holds one subscription's filter and evaluates it against each notification. matches walks the
 * postfix term list with a boolean stack: each comparison term pushes the result of compare, while
 * not pops one value and and/or pop two, then push their result. compare splits a term with the
 * parser's static helpers, comparing notification-type as an enum and every other field as a
 * string read by getFieldValue. The error flag and message are only stored for callers; matches
 * does not consult them.
 */
package com.nokia.nrct.tapi.notif.service.restconf.filter;

import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * The filter of one SSE subscription: the raw "filter" input and the postfix terms the
 * TapiNotificationFilterLogicalExpressionParser made of it. A null term list matches every
 * notification.
 */
public class RestconfNotificationFilter {

	/**
	 * Kept only for toString; evaluation uses the term list alone.
	 */
	private String input;
	private List<String> filter;
	private boolean errorOccurred;
	private String errorMsg;

	/**
	 * Evaluates the postfix terms against the notification. A comparison on a field the
	 * notification lacks is false, for "=" and "!=" alike (XPath node-set comparison).
	 */
	public boolean matches(TapiNotificationNotification aInNotification) {
		if (filter == null) {
			return true;
		}
		// Relies on the parser's postfix order: each operator finds its operands already pushed,
		// and both operands of and/or are always evaluated, with no short-circuit.
		Deque<Boolean> lStack = new ArrayDeque<>();
		for (String lTerm : filter) {
			if (TapiNotificationFilterLogicalExpressionParser.NOT.equals(lTerm)) {
				lStack.push(!lStack.pop());
			} else if (TapiNotificationFilterLogicalExpressionParser.AND.equals(lTerm)) {
				// The right operand is on top. For example, a='1' and b='2' arrives as [a=1, b=2,
				// and]: both results are pushed, then and pops b's result first, then a's.
				boolean lRight = lStack.pop();
				lStack.push(lStack.pop() && lRight);
			} else if (TapiNotificationFilterLogicalExpressionParser.OR.equals(lTerm)) {
				boolean lRight = lStack.pop();
				lStack.push(lStack.pop() || lRight);
			} else {
				lStack.push(compare(aInNotification, lTerm));
			}
		}
		// After a well-formed term list, exactly one value remains on the stack, and that value is
		// the result.
		return lStack.pop();
	}

	private static boolean compare(TapiNotificationNotification aInNotification, String aInTerm) {
		String lField = TapiNotificationFilterLogicalExpressionParser.getField(aInTerm);
		String lExpected = TapiNotificationFilterLogicalExpressionParser.getValue(aInTerm);
		boolean lNotEqual = TapiNotificationFilterLogicalExpressionParser.isNotEqual(aInTerm);
		String lActual;
		if (TapiNotificationFilterLogicalExpressionParser.NOTIFICATION_TYPE.equals(lField)) {
			if (aInNotification.getNotificationType() == null) {
				return false;
			}
			// The expected text may be the constant name or the string value. A text that resolves
			// to no type gives null, which never equals a non-null type, so "=" yields false and
			// "!=" yields true.
			boolean lEqual = aInNotification.getNotificationType() ==
					TapiNotificationFilterLogicalExpressionParser.getNotificationType(lExpected);
			return lNotEqual ? !lEqual : lEqual;
		}
		lActual = getFieldValue(aInNotification, lField);
		if (lActual == null) {
			return false;
		}
		// getValue has already URL-decoded the expected value, so this compares against the
		// literal as written in the filter.
		return lNotEqual ? !lActual.equals(lExpected) : lActual.equals(lExpected);
	}

	private static String getFieldValue(TapiNotificationNotification aInNotification, String aInField) {
		switch (aInField) {
		case "uuid":
			return aInNotification.getUuid();
		case "event-time-stamp":
			return aInNotification.getEventTimeStamp();
		case "additional-text":
			return aInNotification.getAdditionalText();
		default:
			// The first entry with the matching value-name wins, and later duplicates are never
			// read. uuid, event-time-stamp and additional-text are answered by the cases above,
			// never from additional-info.
			if (aInNotification.getAdditionalInfo() != null) {
				for (TapiCommonNameAndValue lInfo : aInNotification.getAdditionalInfo()) {
					if (aInField.equals(lInfo.getValueName())) {
						return lInfo.getValue();
					}
				}
			}
			return null;
		}
	}

	public void setInput(String input) {
		this.input = input;
	}

	public void setFilter(List<String> filter) {
		this.filter = filter;
	}

	public boolean isErrorOccurred() {
		return errorOccurred;
	}

	public void setErrorOccurred(boolean errorOccurred) {
		this.errorOccurred = errorOccurred;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@Override
	public String toString() {
		return "RestconfNotificationFilter [input=" + input + ", filter=" + filter + ", errorOccurred="
				+ errorOccurred + ", errorMsg=" + errorMsg + "]";
	}
}
