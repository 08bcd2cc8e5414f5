/*
 * Checks that request parameters become a map of strings, with repeated values joined by commas.
 */
package com.zalnomex.itil.http;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class GetParametersUtilTest {

	@Test
	void formValuesAreJoinedByCommas() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/");
		request.setContentType("application/x-www-form-urlencoded");
		request.addParameter("a", "1", "2");
		request.addParameter("b", "x");
		request.setContent("c=3".getBytes(StandardCharsets.UTF_8));
		// With a form content type, the body c=3 is not read.
		assertEquals(Map.of("a", "1,2", "b", "x"), GetParametersUtil.getParametersMap(request, null, null));
	}

	@Test
	void bodyPairsAreMergedAndWin() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/");
		request.setContentType("text/plain");
		request.addParameter("a", "1");
		request.addParameter("c", "3");
		// A text/plain body is split on & and new lines, URL-decoded as UTF-8 and cut at the first
		// =. Its a=9 replaces the parameter a=1.
		request.setContent("a=9&b=2\nd=4&e=x%3Dy+%C3%A9&f=g=h".getBytes(StandardCharsets.UTF_8));
		assertEquals(Map.of("a", "9", "b", "2", "c", "3", "d", "4", "e", "x=y é", "f", "g=h"),
				GetParametersUtil.getParametersMap(request, null, "UTF-8"));
	}
}
