/*
 * Checks each ValidateUtils predicate with one input it accepts and one it rejects, the rejected
 * one usually differing by a single detail.
 */
package com.zalnomex.itil.validate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValidateUtilsTest {

	@Test
	void eachCheckAcceptsAndRejects() {
		assertTrue(ValidateUtils.match("abc123", "[a-z]+\\d+"));
		// The trailing x fails, so the pattern must match the whole string, not just a prefix.
		assertFalse(ValidateUtils.match("abc123x", "[a-z]+\\d+"));
		// isNumeric takes digits only, isInteger also allows a sign, and isDouble allows a sign
		// and a decimal point but no exponent.
		assertTrue(ValidateUtils.isNumeric("0123"));
		assertFalse(ValidateUtils.isNumeric("-1"));
		assertTrue(ValidateUtils.isInteger("-12"));
		assertFalse(ValidateUtils.isInteger("1.5"));
		assertTrue(ValidateUtils.isDouble("+1.5"));
		assertFalse(ValidateUtils.isDouble("1e5"));
		// Empty text, a lone dot, a lone sign and two decimal points are rejected by all three
		// numeric checks.
		for (String notNumber : new String[] {"", ".", "-", "1.2.3"}) {
			assertFalse(ValidateUtils.isDouble(notNumber), notNumber);
			assertFalse(ValidateUtils.isInteger(notNumber), notNumber);
			assertFalse(ValidateUtils.isNumeric(notNumber), notNumber);
		}
		assertTrue(ValidateUtils.isEmail("ann.lee@mail.example.com"));
		assertFalse(ValidateUtils.isEmail("ann@"));
		assertTrue(ValidateUtils.isChinese("中文"));
		assertFalse(ValidateUtils.isChinese("中a"));
		assertTrue(ValidateUtils.isBlank("  "));
		assertFalse(ValidateUtils.isBlank(" a "));
		assertTrue(ValidateUtils.isURL("http://example.com/a?b=1"));
		assertFalse(ValidateUtils.isURL("example.com"));
		assertTrue(ValidateUtils.isPhoneNumber("010-12345678"));
		// Dropping the leading 0 of the area code makes the number invalid.
		assertFalse(ValidateUtils.isPhoneNumber("10-12345678"));
		assertTrue(ValidateUtils.isMobileNumber("+8613800000000"));
		assertFalse(ValidateUtils.isMobileNumber("2380000000"));
		assertTrue(ValidateUtils.isQQ("10001"));
		// A leading zero is rejected for QQ numbers and, below, for postal codes.
		assertFalse(ValidateUtils.isQQ("01234"));
		assertTrue(ValidateUtils.isPostAddress("100080"));
		assertFalse(ValidateUtils.isPostAddress("012345"));
		assertTrue(ValidateUtils.isIDCardNumber("11010519491231002X"));
		assertFalse(ValidateUtils.isIDCardNumber("1101051949123100"));
		assertTrue(ValidateUtils.isIP("192.168.0.255"));
		assertFalse(ValidateUtils.isIP("256.1.1.1"));
	}
}
