/*
 * Tests TapiNotificationFilterLogicalExpressionParser, which turns a quoted filter expression into
 * space-separated postfix terms. The tests cover valid translations, error reporting on malformed
 * or unknown input, and blank input as no filter at all. They then split the translated output
 * into a term list for RestconfNotificationFilter and check which notifications it matches.
 */
package com.nokia.nrct.tapi.notif.service.restconf.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

class TapiNotificationFilterLogicalExpressionParserTest {

	/**
	 * translate returns false for a blank filter, and validate runs only after a successful
	 * translate. The parser keeps the outcome for isErrorOccurred, getErrorMsg and getOutput.
	 */
	private static TapiNotificationFilterLogicalExpressionParser parse(String aInFilter) {
		TapiNotificationFilterLogicalExpressionParser lParser = new TapiNotificationFilterLogicalExpressionParser(aInFilter);
		if (lParser.translate()) {
			lParser.validate();
		}
		return lParser;
	}

	/**
	 * Columns are split by '|', and the backquote is the quote character so that single and double
	 * quotes reach the parser as written. Quotes are dropped and values are URL-encoded, so "a
	 * b+c" becomes a+b%2Bc. The operator and binds tighter than or: uuid='1' or uuid='2' and
	 * status='x' gives uuid=1 uuid=2 status=x and or. The operator not takes a parenthesised
	 * argument.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = '|', quoteCharacter = '`', value = {
			"status='COMPLETED'|status=COMPLETED",
			"additional-text != \"a b+c\"|additional-text!=a+b%2Bc",
			"uuid='1' or uuid='2' and status='x'|uuid=1 uuid=2 status=x and or",
			"(uuid='1' or uuid='2') and not(status='x')|uuid=1 uuid=2 or status=x not and",
			"tapi-notification:notification-type='ATTRIBUTE_VALUE_CHANGE'|tapi-notification:notification-type=ATTRIBUTE_VALUE_CHANGE" })
	void translatesToPostfixTerms(String aInFilter, String aInOutput) {
		TapiNotificationFilterLogicalExpressionParser lParser = parse(aInFilter);
		assertFalse(lParser.isErrorOccurred(), lParser.getErrorMsg());
		assertEquals(aInOutput, lParser.getOutput());
	}

	/**
	 * Cases: an unquoted value, an unterminated quote, a missing operator, an unclosed or extra
	 * parenthesis, a trailing and, not without parentheses, an unknown operator, a keyword as
	 * name, an unknown attribute and an unknown notification-type value.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "status=COMPLETED", "status='COMPLETED", "status 'x'", "(status='x'", "status='x')",
			"status='x' and", "not status='x'", "status='x' # uuid='y'", "and='x'", "unknown='x'",
			"notification-type='NO_SUCH_TYPE'" })
	void reportsMalformedOrUnknownFilters(String aInFilter) {
		TapiNotificationFilterLogicalExpressionParser lParser = parse(aInFilter);
		assertTrue(lParser.isErrorOccurred());
		// Every error message starts with the filter text in parentheses, and no partial output is
		// kept.
		assertTrue(lParser.getErrorMsg().startsWith("Invalid filter (" + aInFilter + "): "), lParser.getErrorMsg());
		assertEquals("", lParser.getOutput());
	}

	@Test
	void blankFilterIsNoFilter() {
		// null, empty and whitespace-only filters all count as no filter rather than as an error.
		for (String lFilter : Arrays.asList(null, "", "  ")) {
			TapiNotificationFilterLogicalExpressionParser lParser = new TapiNotificationFilterLogicalExpressionParser(lFilter);
			assertFalse(lParser.translate());
			assertFalse(lParser.isErrorOccurred());
			assertEquals("", lParser.getOutput());
		}
	}

	/**
	 * With uuid u1, status COMPLETED in additional-info and the given type and text, uuid='u1'
	 * holds, so not(uuid='u1') is false and the fourth row is false. error-reason is absent, so
	 * both = and != on it give false.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = '|', quoteCharacter = '`', value = {
			"status='COMPLETED'|true",
			"status!='COMPLETED'|false",
			"notification-type='ATTRIBUTE_VALUE_CHANGE' and additional-text='done for x'|true",
			"status='FAILED' or not(uuid='u1')|false",
			"status='FAILED' or not(uuid='u2')|true",
			"error-reason='x'|false",
			"error-reason!='x'|false" })
	void matchesNotifications(String aInFilter, boolean aInMatch) {
		TapiNotificationNotification lNotification = new TapiNotificationNotification();
		lNotification.setUuid("u1");
		lNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
		lNotification.setAdditionalText("done for x");
		TapiCommonNameAndValue lStatus = new TapiCommonNameAndValue();
		lStatus.setValueName("status");
		lStatus.setValue("COMPLETED");
		lNotification.additionalInfo(List.of(lStatus));
		RestconfNotificationFilter lFilter = new RestconfNotificationFilter();
		// The output is split on spaces into the same term list that TapiNotificationManagerTest
		// passes to setFilter.
		lFilter.setFilter(Arrays.asList(parse(aInFilter).getOutput().split(" ")));
		assertEquals(aInMatch, lFilter.matches(lNotification));
		// A filter whose terms were never set matches any notification.
		assertTrue(new RestconfNotificationFilter().matches(lNotification));
	}
}
