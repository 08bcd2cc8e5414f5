package com.zalnomex.itil.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Finds files on the class path: the thread's context class loader first, else the loader of
 * this library. It logs nothing, since the log package reads its own settings through it.
 */
public class ResourceUtils {

	/**
	 * 获取资源的URL, 没有该资源时返回null
	 * @param name
	 * @return
	 */
	private static URL getResource(String name) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		URL url = (null == loader) ? null : loader.getResource(name);
		if (null == url) {
			url = ResourceUtils.class.getClassLoader().getResource(name);
		}
		return url;
	}

	/**
	 * 获取资源的输入流, 没有该资源时返回null
	 * @param name
	 * @return
	 */
	public static InputStream getResourceAsStream(String name) {
		URL url = getResource(name);
		try {
			return (null == url) ? null : url.openStream();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 获取资源的Reader(UTF-8), 没有该资源时返回null
	 * @param name
	 * @return
	 */
	public static Reader getResourceAsReader(String name) {
		InputStream is = getResourceAsStream(name);
		return (null == is) ? null : new InputStreamReader(is, StandardCharsets.UTF_8);
	}

	/**
	 * 获取资源在磁盘上的路径, 没有该资源时返回null
	 * @param name
	 * @return
	 */
	public static String getResourcePath(String name) {
		URL url = getResource(name);
		if (null == url) {
			return null;
		}
		try {
			return new File(url.toURI()).getPath();
		} catch (URISyntaxException | IllegalArgumentException e) {
			// Not a plain file, e.g. an entry inside a jar.
			return null;
		}
	}
}
