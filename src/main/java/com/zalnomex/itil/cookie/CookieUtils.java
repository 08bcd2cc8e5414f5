package com.zalnomex.itil.cookie;

import com.zalnomex.itil.log.Logger;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Reads cookies from the request and sends changes through the response.
 */
public class CookieUtils {
	private static Logger log = Logger.getLogger("local");

	/**
	 * public static Map<String, Cookie> getCookieMap(HttpServletRequest request)
	 * 获取Cookie Map
	 * @param request
	 * @return
	 */
	public static Map<String, Cookie> getCookieMap(HttpServletRequest request) {
		Map<String, Cookie> rtnValue = new HashMap<String, Cookie>();
		// getCookies returns null when the request has no cookies, so these maps are empty, never
		// null. If two cookies share a name, the later one in the array wins.
		Cookie[] cookies = request.getCookies();
		if (null != cookies)
			for (Cookie cookie : cookies)
				rtnValue.put(cookie.getName(), cookie);
		return rtnValue;
	}

	/**
	 * public static Map<String, String> getCookieValueMap(HttpServletRequest request)
	 * 获取Cookie value Map
	 * @param request
	 * @return
	 */
	public static Map<String, String> getCookieValueMap(HttpServletRequest request) {
		Map<String, String> rtnValue = new HashMap<String, String>();
		Cookie[] cookies = request.getCookies();
		if (null != cookies)
			for (Cookie cookie : cookies)
				rtnValue.put(cookie.getName(), cookie.getValue());
		return rtnValue;
	}

	/**
	 * public static Cookie getCookie(HttpServletRequest request, String name)
	 * 获取Cookie
	 * @param request
	 * @param name
	 * @return
	 */
	public static Cookie getCookie(HttpServletRequest request, String name) {
		return getCookieMap(request).get(name);
	}

	/**
	 * public static String getCookieValue(HttpServletRequest request, String name)
	 * 获取Cookie的value
	 * @param request
	 * @param name
	 * @return
	 */
	public static String getCookieValue(HttpServletRequest request, String name) {
		return getCookieValueMap(request).get(name);
	}

	/**
	 * public static Cookie setCookie(HttpServletRequest request, HttpServletResponse response, String name, String value)
	 * 修改Cookie中name的value
	 * @param request
	 * @param response
	 * @param name
	 * @param value
	 * @return
	 */
	public static Cookie setCookie(HttpServletRequest request, HttpServletResponse response, String name, String value) {
		if (log.isInfoEnabled())
			log.info("set cookie, name=[" + name + "], value=[" + value + "]");
		// A request cookie carries only its name and value. The cookie sent back therefore has no
		// domain or path, and has the default max age, unless this method sets them.
		Cookie cookie = getCookie(request, name);
		if (null == cookie){
			if (log.isInfoEnabled())
				log.info("no exist cookie, create new one, name=[" + name + "]");
			cookie = new Cookie(name, value);
		} else{
			cookie.setValue(value);
		}
		// addCookie adds a Set-Cookie header, and the browser only sees it with the response.
		// getCookie on the same request still returns the old value.
		response.addCookie(cookie);
		return cookie;
	}

	/**
	 * public static Cookie setCookie(HttpServletRequest request, HttpServletResponse response, String name, String value, int maxAge)
	 * 修改Cookie中name的value和年龄
	 * @param request
	 * @param response
	 * @param name
	 * @param value
	 * @param maxAge
	 * @return
	 */
	public static Cookie setCookie(HttpServletRequest request, HttpServletResponse response, String name, String value, int maxAge) {
		if (log.isInfoEnabled())
			log.info("set cookie, name=[" + name + "], value=[" + value + "], max age=[" + maxAge + "]");
		Cookie cookie = getCookie(request, name);
		if (null == cookie){
			if (log.isInfoEnabled())
				log.warn("no exist cookie, create new one, name=[" + name + "]");
			cookie = new Cookie(name, value);
		} else{
			cookie.setValue(value);
		}
		// maxAge is in seconds. A negative value keeps the cookie until the browser closes, and 0
		// removes it.
		cookie.setMaxAge(maxAge);
		response.addCookie(cookie);
		return cookie;
	}

	/**
	 * public static Cookie setCookie(HttpServletRequest request, HttpServletResponse response, String name, String value, String domain, String path, int maxAge)
	 * 修改Cooike中name 的value，域
	 * @param request
	 * @param response
	 * @param name
	 * @param value
	 * @param domain
	 * @param path
	 * @param maxAge
	 * @return
	 */
	public static Cookie setCookie(HttpServletRequest request, HttpServletResponse response, String name, String value, String domain, String path, int maxAge) {
		if (log.isInfoEnabled())
			log.info("set cookie, name=[" + name + "], value=[" + value + "], domain=[" + domain + "], path=[" + path + "], max age=[" + maxAge + "]");
		Cookie cookie = getCookie(request, name);
		if (null == cookie){
			if (log.isInfoEnabled())
				log.info("no exist cookie, create new one, name=[" + name + "]");
			cookie = new Cookie(name, value);
		} else {
			cookie.setValue(value);
		}
		// Domain and path are set after the value, so they apply both to a cookie from the request
		// and to a new one.
		cookie.setDomain(domain);
		cookie.setPath(path);
		cookie.setMaxAge(maxAge);
		response.addCookie(cookie);
		return cookie;
	}

	/**
	 * public static Cookie setCookieDomain(HttpServletRequest request, HttpServletResponse response, String name, String domain)
	 * 修改cookie中name的域
	 * @param request
	 * @param response
	 * @param name
	 * @param domain
	 * @return
	 */
	public static Cookie setCookieDomain(HttpServletRequest request, HttpServletResponse response, String name, String domain) {
		if (log.isInfoEnabled())
			log.info("set cookie domain, name=[" + name + "], domain=[" + domain + "]");
		Cookie cookie = getCookie(request, name);
		// Unlike setCookie, this method never creates a cookie; it returns null and sends nothing
		// when the request lacks the cookie.
		if (null == cookie){
			log.error("no exist cookie, name=[" + name + "]");
			return null;
		}
		cookie.setDomain(domain);
		response.addCookie(cookie);
		return cookie;
	}

	/**
	 * public static Cookie setCookiePath(HttpServletRequest request, HttpServletResponse response, String name, String path)
	 * 修改cookie的path
	 * @param request
	 * @param response
	 * @param name
	 * @param path
	 * @return
	 */
	public static Cookie setCookiePath(HttpServletRequest request, HttpServletResponse response, String name, String path) {
		if (log.isInfoEnabled())
			log.info("set cookie path, name=[" + name + "], path=[" + path + "]");
		Cookie cookie = getCookie(request, name);
		if (null == cookie){
			log.error("no exist cookie, name=[" + name + "]");
			return null;
		}
		cookie.setPath(path);
		response.addCookie(cookie);
		return cookie;
	}

	/**
	 * public static Cookie setCookieMaxAge(HttpServletRequest request, HttpServletResponse response, String name, int maxAge)
	 * 修改cookie年龄
	 * @param request
	 * @param response
	 * @param name
	 * @param maxAge
	 * @return
	 */
	public static Cookie setCookieMaxAge(HttpServletRequest request, HttpServletResponse response, String name, int maxAge) {
		if (log.isInfoEnabled())
			log.info("set cookie max age, name=[" + name + "], max age=[" + maxAge + "]");
		Cookie cookie = getCookie(request, name);
		if (null == cookie){
			log.error("no exist cookie, name=[" + name + "]");
			return null;
		}
		cookie.setMaxAge(maxAge);
		response.addCookie(cookie);
		return cookie;
	}

	/**
	 * public static boolean deleteCookie(HttpServletRequest request, HttpServletResponse response, String name)
	 * 删除Cookie
	 * @param request
	 * @param response
	 * @param name
	 * @return
	 */
	public static boolean deleteCookie(HttpServletRequest request, HttpServletResponse response, String name) {
		if (log.isInfoEnabled())
			log.info("delete cookie, name=[" + name + "]");
		Cookie cookie = getCookie(request, name);
		// Returns false and sends nothing when the request lacks the cookie.
		if (null == cookie){
			log.error("no exist cookie, name=[" + name + "]");
			return false;
		}
		// Max age 0 asks the browser to drop the cookie. The browser matches by name, domain and
		// path, and no domain or path is set here, so a cookie set with its own domain or path is
		// deleted with the form below.
		cookie.setMaxAge(0);

		response.addCookie(cookie);
		return true;
	}

	/**
	 * public static boolean deleteCookie(HttpServletRequest request, HttpServletResponse response, String name, String domain, String path)
	 * 删除设置了域和path的Cookie
	 * @param request
	 * @param response
	 * @param name
	 * @param domain
	 * @param path
	 * @return
	 */
	public static boolean deleteCookie(HttpServletRequest request, HttpServletResponse response, String name, String domain, String path) {
		if (log.isInfoEnabled())
			log.info("delete cookie, name=[" + name + "], domain=[" + domain + "], path=[" + path + "]");
		Cookie cookie = getCookie(request, name);
		if (null == cookie){
			log.error("no exist cookie, name=[" + name + "]");
			return false;
		}
		// The domain and path must be those the cookie was set with.
		cookie.setDomain(domain);
		cookie.setPath(path);
		cookie.setMaxAge(0);
		response.addCookie(cookie);
		return true;
	}
}
