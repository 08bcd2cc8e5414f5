/*
 * Drives the cookie helpers with Spring mock requests and responses. It reads request cookies by
 * name, sends new or changed cookies, and changes or deletes only cookies the request already has.
 * The tests expect each sent cookie to be added to the response in call order and check the
 * cookies by index.
 */
package com.zalnomex.itil.cookie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class CookieUtilsTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts from these three request
	 * cookies and an empty response.
	 */
	private final MockHttpServletRequest request = new MockHttpServletRequest();
	private final MockHttpServletResponse response = new MockHttpServletResponse();

	CookieUtilsTest() {
		// The order sid, lang, uid matters, since request.getCookies()[0] below is sid.
		request.setCookies(new Cookie("sid", "abc"), new Cookie("lang", "en"), new Cookie("uid", "7"));
	}

	@Test
	void readsRequestCookies() {
		assertEquals(Map.of("sid", "abc", "lang", "en", "uid", "7"), CookieUtils.getCookieValueMap(request));
		assertEquals("abc", CookieUtils.getCookieMap(request).get("sid").getValue());
		assertEquals("en", CookieUtils.getCookie(request, "lang").getValue());
		assertEquals("7", CookieUtils.getCookieValue(request, "uid"));
		assertNull(CookieUtils.getCookieValue(request, "missing"));
		assertTrue(CookieUtils.getCookieMap(new MockHttpServletRequest()).isEmpty());
	}

	@Test
	void setCookieChangesExistingOrCreatesMissing() {
		// An existing cookie is reused: the same object comes back with the new value and its max
		// age left at -1. The theme cookie is missing from the request, so it is created with max
		// age 60.
		CookieUtils.setCookie(request, response, "sid", "new");
		CookieUtils.setCookie(request, response, "theme", "dark", 60);
		CookieUtils.setCookie(request, response, "zone", "eu", "example.com", "/app", 120);
		Cookie[] sent = response.getCookies();
		assertSame(request.getCookies()[0], sent[0]);
		assertEquals("new", sent[0].getValue());
		assertEquals(-1, sent[0].getMaxAge());
		assertEquals("dark", sent[1].getValue());
		assertEquals(60, sent[1].getMaxAge());
		assertEquals("eu", sent[2].getValue());
		assertEquals("example.com", sent[2].getDomain());
		assertEquals("/app", sent[2].getPath());
		assertEquals(120, sent[2].getMaxAge());
	}

	@Test
	void changesAndDeletesOnlyExistingCookies() {
		assertEquals("example.com", CookieUtils.setCookieDomain(request, response, "sid", "example.com").getDomain());
		assertEquals("/x", CookieUtils.setCookiePath(request, response, "lang", "/x").getPath());
		assertEquals(30, CookieUtils.setCookieMaxAge(request, response, "uid", 30).getMaxAge());
		assertTrue(CookieUtils.deleteCookie(request, response, "sid"));
		assertEquals(0, response.getCookie("sid").getMaxAge());
		// There are four cookies because the three changes and the deletion of sid each added one.
		assertEquals(4, response.getCookies().length);
		// The delete with domain and path adds a fifth cookie carrying them, with max age 0.
		assertTrue(CookieUtils.deleteCookie(request, response, "uid", "example.com", "/app"));
		Cookie deleted = response.getCookies()[4];
		assertEquals(List.of("uid", 0, "example.com", "/app"),
				List.of(deleted.getName(), deleted.getMaxAge(), deleted.getDomain(), deleted.getPath()));

		// Names the request lacks give null or false and send nothing, so the count stays at 5.
		assertNull(CookieUtils.setCookieDomain(request, response, "missing", "example.com"));
		assertNull(CookieUtils.setCookiePath(request, response, "missing", "/x"));
		assertNull(CookieUtils.setCookieMaxAge(request, response, "missing", 30));
		assertFalse(CookieUtils.deleteCookie(request, response, "missing"));
		assertFalse(CookieUtils.deleteCookie(request, response, "missing", "example.com", "/app"));
		assertEquals(5, response.getCookies().length);
	}
}
