/*
 * Checks that the logger named logtest drops info messages and writes an error with its
 * exception's stack trace to target/logtest.log in the background, so the test polls the file
 * instead of reading it once.
 */
package com.zalnomex.itil.log;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class LoggerTest {

	@Test
	void writesAtOrAboveLevelToFileInBackground() throws Exception {
		Path file = Paths.get("target/logtest.log");
		Files.deleteIfExists(file);
		Logger log = Logger.getLogger("logtest");
		assertFalse(log.isInfoEnabled());
		log.info("dropped line");
		log.error("failed here", new IllegalStateException("cause text"));

		String text = "";
		// Polls every 100 ms for up to 50 rounds, about five seconds, and stops as soon as the
		// cause text shows the write has landed.
		for (int i = 0; i < 50 && !text.contains("cause text"); i++) {
			Thread.sleep(100);
			text = Files.exists(file) ? Files.readString(file) : "";
		}
		assertTrue(text.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\|ERROR\\|failed here\n"
				+ "java.lang.IllegalStateException: cause text\n\tat .*"), text);
		assertFalse(text.contains("dropped line"));
	}
}
