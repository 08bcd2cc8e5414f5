/*
 * Loads XML into dom4j documents and reads elements, element text and attributes out of them by
 * XPath. A document comes from a local file path, an http URL or a string, and each is parsed by a
 * reader from createSafeReader, which switches off external entities and external DTD loading.
 * Most errors are printed and turned into null returns instead of exceptions, so callers must tell
 * a null result (bad argument or failed read) apart from an empty one.
 */
package com.zalnomex.itil.xml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XmlUtils {

	/**
	 * 根据文件路径或URL获取DOM对象
	 * 
	 * @param filePath
	 *            文件路径或以http开头的URL
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static Document getDomByFilePath(String filePath) {
		// Any path beginning with "http" is fetched through URLConnection and parsed from a
		// string; everything else is read as a local file.
		if (filePath.startsWith("http")) {
			URL url = null;
			URLConnection conn = null;
			InputStream inStream = null;
			String documentStr = "";

			try {
				url = new URL(filePath);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return null;
			}

			try {
				conn = url.openConnection();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}

			try {
				inStream = conn.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int ch = -1;
			try {
				// The body is copied one byte at a time until end of stream, so the whole document
				// sits in memory before parsing starts.
				while ((ch = inStream.read()) != -1) {
					baos.write(ch);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The bytes are decoded as UTF-8, the XML default, whatever the platform charset.
			documentStr = baos.toString(StandardCharsets.UTF_8);
			try {
				inStream.close();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return parseXml(documentStr);
		} else {
			SAXReader reader = createSafeReader();
			File xmlFile = new File(filePath);

			try {
				return reader.read(xmlFile);
			} catch (DocumentException e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * 根据XPath获取元素的属性值
	 * 
	 * @param element
	 *            元素对象
	 * @param xpath
	 *            XPath字符串
	 * @return
	 */
	public static List<Map<String, String>> getAttributesByElementPath(Element element, String xpath) {
		List<Element> elList = getElementList(element, xpath);
		List<Map<String, String>> elementsAttrList = new ArrayList<Map<String, String>>();
		// An XPath that matches nothing gives null here rather than an empty list, so it looks the
		// same as a null element or xpath.
		if ((null != elList) && elList.size() > 0) {
			for (Element el : elList) {
				HashMap<String, String> attMap = new HashMap<String, String>();
				attributesToHashMap(el, attMap);
				elementsAttrList.add(attMap);
			}
		} else {
			return null;
		}
		return elementsAttrList;
	}

	public static String[] getValuesByElementPath(Element element, String xpath) {
		List<Element> elList = getElementList(element, xpath);
		if (elList != null) {
			String elVal = "";
			// The HashSet drops repeated texts and keeps no document order, so texts "a", "b", "a"
			// may come back as ["b", "a"].
			Set<String> els = new HashSet<String>();
			for (Element el : elList) {
				elVal = el.getTextTrim();
				// Empty text and the literal text "null" are skipped; if nothing else remains, an
				// empty array is returned, unlike the null given for a bad argument.
				if (null == elVal || "".equals(elVal) || "null".equals(elVal)) {
					elVal = "";
				} else {
					els.add(elVal);
				}
			}
			return els.toArray(new String[0]);
		} else {
			return null;
		}
	}

	/**
	 * 获取Element的XML字符串
	 * 
	 * @param element
	 *            元素对象
	 * @return
	 */
	public static String getXMLString(Element element) {
		return element.asXML();
	}

	/**
	 * 根据xml路径和xpath获得节点列表
	 * 
	 * @explain 注意：如果有多个命名空间的xpath，xpath的每一个tag前面需要加命名空间，例如:
	 *          //ns1:GetOnlineDroneResponse/ns1:return/ns2:orders
	 * @param filePath
	 *            xml路径
	 * @param xpath
	 *            内容路径
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Element> getElementList(String filePath, String xpath) {
		if ((null == xpath) || (null == filePath)) {
			return null;
		}

		SAXReader reader = createSafeReader();
		Document doc = null;
		List nodeList = null;

		File xmlFile = new File(filePath);
		try {
			doc = reader.read(xmlFile);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		if (null == doc) {
			return null;
		}

		nodeList = doc.selectNodes(xpath);

		if (null != nodeList) {
			List<Element> elList = new ArrayList<Element>();
			int len = nodeList.size();
			for (int i = 0; i < len; i++) {
				// Each selected node is cast to Element, so an XPath selecting attributes or text
				// throws ClassCastException here; this overload has no catch, whereas the Element
				// overload catches it and returns null.
				Element el = (Element) nodeList.get(i);
				if (null != el) {
					elList.add(el);
				}
			}
			return elList;
		} else {
			return null;
		}
	}

	/**
	 * 根据xpath和Element获得所有子元素
	 * 
	 * @param element
	 *            元素
	 * @param xpath
	 *            内容路径
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Element> getElementList(Element element, String xpath) {
		if ((null == xpath) || (null == element)) {
			return null;
		}

		List nodeList;
		try {
			// A relative XPath is evaluated from element, while one starting with / searches from
			// the document root.
			nodeList = element.selectNodes(xpath);

			if (null != nodeList) {
				List<Element> elList = new ArrayList<Element>();
				int len = nodeList.size();
				for (int i = 0; i < len; i++) {
					Element el = (Element) nodeList.get(i);
					if (null != el) {
						elList.add(el);
					}
				}
				return elList;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解析一段XML字符串
	 * 
	 * @param xmlStr
	 *            解析的XML字符串
	 * @return 返回xml doc文档
	 */
	public static Document parseXml(String xmlStr) {
		Document doc = null;
		try {
			// A new reader is built for each call, so no parser state is shared between calls;
			// malformed text leaves doc null.
			doc = createSafeReader().read(new StringReader(xmlStr));
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return doc;
	}

	/**
	 * 创建不加载外部实体和外部DTD的SAXReader
	 */
	private static SAXReader createSafeReader() {
		SAXReader reader = new SAXReader();
		try {
			// If the parser rejects one of these features, the exception is printed, the remaining
			// features are not set, and the reader is still returned.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return reader;
	}

	/**
	 * 获得元素所有的属性和属性值
	 * 
	 * @param element
	 *            元素对象
	 * @param hm
	 *            储存属性名为key，属性值为value
	 */
	@SuppressWarnings("unchecked")
	private static void attributesToHashMap(Element element,
			HashMap<String, String> hm) {
		Iterator<Attribute> attrIt = element.attributeIterator();
		while (attrIt.hasNext()) {
			Attribute att = attrIt.next();
			// put overwrites by name, so any value already in hm under the same key is replaced.
			hm.put(att.getName(), att.getValue());
		}
	}
}
