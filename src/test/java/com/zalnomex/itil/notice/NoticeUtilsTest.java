/*
 * Calls each NoticeUtils send method and compares its exit code and the recorded argument list,
 * one tab-separated field per argument, showing how optional sender, cc, mode and extra options
 * become script arguments.
 */
package com.zalnomex.itil.notice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the send scripts installed by stubs/setup.sh and reads the record that each call appends.
 */
class NoticeUtilsTest {

	/**
	 * Quotes, $HOME and backticks must reach the script unchanged, so a recorded field equal to
	 * TITLE shows no shell expanded them.
	 */
	private static final String TITLE = "a \"quoted\" $HOME `id` title";

	private static List<String> lastRecord() throws Exception {
		List<String> lines = Files.readAllLines(Paths.get("/usr/local/support/notices.spool"));
		// The -1 limit keeps trailing empty fields, so an empty argument still counts as a field.
		return Arrays.asList(lines.get(lines.size() - 1).split("\t", -1));
	}

	@Test
	void sendMail() throws Exception {
		assertEquals(0, NoticeUtils.sendMail("ann@example.com", "hello there", TITLE, "bob", "carl"));
		assertEquals(List.of("send_mail.pl", "ann@example.com", "hello there", TITLE, "--sender=bob", "--cc=carl"), lastRecord());
		// A null third argument adds nothing, leaving only the script name, recipient and text.
		assertEquals(0, NoticeUtils.sendMail("ann@example.com", "hi", null));
		assertEquals(List.of("send_mail.pl", "ann@example.com", "hi"), lastRecord());
	}

	@Test
	void sendMailFile(@TempDir Path dir) throws Exception {
		String mail = Files.writeString(dir.resolve("mail.txt"), "body text").toString();
		assertEquals(0, NoticeUtils.sendMailFile("ann@example.com", mail, TITLE, "bob", "carl"));
		// The record ends with the mail file's content, after all the arguments.
		assertEquals(List.of("send_mail_file.pl", "ann@example.com", mail, TITLE, "--sender=bob", "--cc=carl", "body text"), lastRecord());
		assertEquals(0, NoticeUtils.sendMailFile("ann@example.com", mail, new String[] {TITLE, "--cc=carl"}));
		assertEquals(List.of("send_mail_file.pl", "ann@example.com", mail, TITLE, "--cc=carl", "body text"), lastRecord());

		// A mail file that does not exist gives a non-zero exit code.
		assertNotEquals(0, NoticeUtils.sendMailFile("ann@example.com", dir.resolve("missing.txt").toString(), null));
	}

	@Test
	void sendRtx() throws Exception {
		assertEquals(0, NoticeUtils.sendRtx("ann", "disk full", TITLE, new String[] {"--level=2", "x y"}));
		// Each array entry is passed as one argument, so x y stays a single field despite its
		// space.
		assertEquals(List.of("send_rtx.pl", "ann", "disk full", TITLE, "--level=2", "x y"), lastRecord());
	}

	@Test
	void sendSms() throws Exception {
		assertEquals(0, NoticeUtils.sendSms("13800000000", "disk full", "fast", null));
		assertEquals(List.of("send_sms.pl", "13800000000", "disk full", "--smsmode=fast"), lastRecord());
	}
}
