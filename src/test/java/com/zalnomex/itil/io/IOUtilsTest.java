/*
 * Checks the file helpers on temporary files: writing, reading and inserting numbered lines, head
 * and tail reads, path splitting, and byte, file and directory copies and deletes.
 */
package com.zalnomex.itil.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IOUtilsTest {

	@TempDir
	Path dir;

	@Test
	void writesReadsAndInsertsRecords() {
		File file = dir.resolve("a.txt").toFile();
		// Reading gives each line followed by a newline, the last one too.
		assertTrue(IOUtils.createFile(file, "a\nb\nc\nd"));
		assertEquals("a\nb\nc\nd\n", IOUtils.readAllRecord(file));
		assertTrue(IOUtils.insertRecord(file, 2, "x"));
		assertEquals("a\nx\nb\nc\nd\n", IOUtils.readAllRecord(file));
		assertEquals("b", IOUtils.readRecord(file, 3));
		assertNull(IOUtils.readRecord(file, 9));
	}

	@Test
	void insertKeepsAFileOnAnotherFileSystem() throws Exception {
		// /dev/shm is a tmpfs, apart from the temp directory's file system.
		assumeTrue(Files.isDirectory(Path.of("/dev/shm")));
		File file = Files.createTempFile(Path.of("/dev/shm"), "insert", ".txt").toFile();
		try {
			IOUtils.createFile(file, "a\nb");
			assertTrue(IOUtils.insertRecord(file, 2, "x"));
			assertEquals("a\nx\nb\n", IOUtils.readAllRecord(file));
		} finally {
			file.delete();
		}
	}

	@Test
	void headAndTailGiveTheAskedNumberOfLines() {
		File file = dir.resolve("lines.txt").toFile();
		IOUtils.createFile(file, "1\n2\n3\n4\n5\n");
		// The lines are joined with nothing between them. Asking for more than five gives all of
		// them, and 0 gives null.
		assertEquals("12", IOUtils.readHead(file, 2));
		assertEquals("45", IOUtils.readTail(file, 2));
		assertEquals("12345", IOUtils.readHead(file, 9));
		assertEquals("12345", IOUtils.readTail(file, 9));
		assertNull(IOUtils.readHead(file, 0));
	}

	@Test
	void pathParts() {
		assertEquals("b.txt", IOUtils.getFileName("c:\\a\\b.txt"));
		assertEquals("gz", IOUtils.getPostFix("/a/b.tar.gz"));
		// Backslashes become slashes and the trailing one stays. A bare file name has no path and
		// gives null.
		assertEquals("c:/a/", IOUtils.getFilepath("c:\\a\\b.txt"));
		assertNull(IOUtils.getFilepath("b.txt"));
	}

	@Test
	void bytesCopiesAndDeletes() throws Exception {
		// The values 0 and 255 check that bytes go through unchanged.
		byte[] bytes = {0, 1, (byte) 255, 10};
		String src = dir.resolve("src").toString();
		String dest = dir.resolve("dest").toString();
		new File(src).mkdir();
		new File(dest).mkdir();
		IOUtils.writeFileBytes(bytes, src + "/b.bin");
		assertArrayEquals(bytes, IOUtils.readFileBytes(src + "/b.bin"));

		// copyFile gives the number of bytes copied. A missing source gives 0 and makes no target
		// file.
		assertEquals(4, IOUtils.copyFile(src + "/b.bin", dir + "/copy.bin"));
		assertEquals(0, IOUtils.copyFile(src + "/missing", dir + "/none"));
		assertFalse(new File(dir + "/none").exists());

		new File(src, "sub").mkdir();
		IOUtils.writeFileBytes(bytes, src + "/sub/c.bin");
		IOUtils.writeFileBytes(new byte[0], src + "/empty.bin");
		// The copy reaches into the subdirectory as well.
		assertTrue(IOUtils.copyDirectory(src, dest));
		assertArrayEquals(bytes, IOUtils.readFileBytes(dest + "/b.bin"));
		assertArrayEquals(bytes, IOUtils.readFileBytes(dest + "/sub/c.bin"));

		// Deleting removes the files but keeps the directories, so src stays with an empty sub. A
		// plain file gives false.
		assertTrue(IOUtils.deleteDirectory(src));
		assertArrayEquals(new String[] {"sub"}, new File(src).list());
		assertEquals(0, new File(src, "sub").list().length);
		assertFalse(IOUtils.deleteDirectory(dir + "/copy.bin"));
	}
}
