/*
 * Tests XmlUtils loading a document from a file, a string and an HTTP URL, then selecting
 * elements, attributes and text by XPath against a fixture of four item elements.
 */
package com.zalnomex.itil.xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlUtilsTest {

	/**
	 * Items 1 and 3 both hold x, only item 1 has a kind attribute and item 4 is empty, which the
	 * lookup expectations rely on.
	 */
	private static final String XML = "<list><item id=\"1\" kind=\"a\">x</item><item id=\"2\">y</item><item id=\"3\">x</item><item id=\"4\"/></list>";

	@Test
	void documentFromFileStringAndHttp(@TempDir Path dir) throws Exception {
		String file = Files.writeString(dir.resolve("doc.xml"), XML).toString();
		assertEquals(XML, XmlUtils.getDomByFilePath(file).getRootElement().asXML());
		assertEquals(XML, XmlUtils.parseXml(XML).getRootElement().asXML());
		// Unclosed markup yields null rather than an exception.
		assertNull(XmlUtils.parseXml("<list>"));

		// UTF-8 text is read right whatever the platform charset (the pom sets ISO-8859-1 for tests).
		String remote = "<note>Zoë 中文</note>";
		// Port 0 lets the system pick a free loopback port, read back when building the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/doc.xml", exchange -> {
			byte[] body = remote.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/doc.xml";
			assertEquals(remote, XmlUtils.getDomByFilePath(url).getRootElement().asXML());
		} finally {
			// Stopping in finally frees the port even when the assertion fails.
			server.stop(0);
		}
	}

	@Test
	void xpathLookups(@TempDir Path dir) throws Exception {
		String file = Files.writeString(dir.resolve("doc.xml"), XML).toString();
		assertEquals(4, XmlUtils.getElementList(file, "//item").size());
		Element root = XmlUtils.parseXml(XML).getRootElement();
		List<Element> second = XmlUtils.getElementList(root, "item[@id='2']");
		assertEquals("<item id=\"2\">y</item>", XmlUtils.getXMLString(second.get(0)));

		assertEquals(List.of(Map.of("id", "1", "kind", "a"), Map.of("id", "2")),
				XmlUtils.getAttributesByElementPath(root, "item[@id < 3]"));
		String[] values = XmlUtils.getValuesByElementPath(root, "item");
		// Only x and y come back from four items, so repeated and empty text is dropped; sorting
		// keeps the check independent of order.
		Arrays.sort(values);
		assertArrayEquals(new String[] {"x", "y"}, values);

		// A path with no match gives null for attributes but an empty array for values.
		assertNull(XmlUtils.getAttributesByElementPath(root, "missing"));
		assertEquals(0, XmlUtils.getValuesByElementPath(root, "missing").length);
		assertNull(XmlUtils.getElementList(root, null));
		assertNull(XmlUtils.getElementList(dir + "/missing.xml", "//item"));
	}
}
