/*
 * Reads a class-path properties file as a map and by key, rewrites one value, and checks that a
 * missing file gives null or false.
 */
package com.zalnomex.itil.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class PropertiesUtilsTest {

	@Test
	void readsAndRewritesResource() {
		assertEquals(Map.of("host", "localhost", "port", "3306"), PropertiesUtils.getPropertyMap("test.properties"));
		assertEquals("3306", PropertiesUtils.getPropertyValue("test.properties", "port"));

		// The write changes the file itself, so the last line puts 3306 back for later runs. The
		// file must therefore be writable.
		assertTrue(PropertiesUtils.setPropertyValue("test.properties", "port", "3307"));
		assertEquals(Map.of("host", "localhost", "port", "3307"), PropertiesUtils.getPropertyMap("test.properties"));
		PropertiesUtils.setPropertyValue("test.properties", "port", "3306");
	}

	@Test
	void missingResourceGivesNullAndFalse() {
		assertNull(PropertiesUtils.getPropertyMap("missing.properties"));
		assertNull(PropertiesUtils.getPropertyValue("missing.properties", "a"));
		assertFalse(PropertiesUtils.setPropertyValue("missing.properties", "a", "b"));
	}
}
