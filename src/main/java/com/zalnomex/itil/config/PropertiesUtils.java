/*
 * Reads and writes properties files found through ResourceUtils. A read loads the whole file into
 * a Properties object and copies it to a plain map, and getPropertyValue takes that path on every
 * call, so nothing is cached. A write loads the file the same way, changes one key and stores the
 * whole set back to the file path ResourceUtils gives for the same name. Properties.store rewrites
 * the file from the loaded set, so the file's own comments and key order are not kept. Failures
 * are logged and returned as null or false rather than thrown.
 */
package com.zalnomex.itil.config;

import com.zalnomex.itil.log.Logger;
import com.zalnomex.itil.resource.ResourceUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesUtils {
	private static Logger log = Logger.getLogger("local");
	/**
	 * public static Map<String, String> getPropertyMap(String file)
	 * 获取配置文件
	 * @param file
	 * @return
	 */
	public static Map<String, String> getPropertyMap(String file){
		// A null stream means the resource could not be opened, and the method returns null. An
		// existing but empty file instead gives an empty map, so callers can tell the two apart.
		InputStream is = ResourceUtils.getResourceAsStream(file);
		if (null == is){
			log.error("cat't get resource as stream, file=" + file);
			return null;
		}
		Properties properties = new Properties();
		try {
			properties.load(is);
		} catch (IOException e) {
			log.error("load error, file=[" + file + "]", e);
			return null;
		} finally{
			if (null != is){
				try {
					is.close();
				} catch (IOException e) {
					log.error("close input stream error", e);
					return null;
				}
			}
		}
		Map<String, String> rtnValue = new HashMap<String, String>();
		// propertyNames also walks default properties, though none are set here; every key is a
		// String because load only produces strings.
		for (Enumeration<?> keys = properties.propertyNames(); keys.hasMoreElements(); ){
			String key = (String)keys.nextElement();
			rtnValue.put(key, properties.getProperty(key));
		}
		return rtnValue;
	}

	/**
	 * public static String getPropertyValue(String file, String name)
	 * 获取配置文件的key的value
	 * @param file
	 * @param name
	 * @return
	 */
	public static String getPropertyValue(String file, String name) {
		Map<String, String> propertyMap = getPropertyMap(file);
		return null == propertyMap ? null : propertyMap.get(name);
	}

	/**
	 * public static boolean setPropertyValue(String file, String name, String value, String comment)
	 * 保存配置文件
	 * @param file
	 * @param name
	 * @param value
	 * @param comment
	 * @return
	 */
	public static boolean setPropertyValue(String file, String name, String value, String comment){
		if (log.isInfoEnabled())
			log.info("set property value, file=[" + file + "], name=[" + name + "], value=[" + value + "], comment=[" + comment + "]");
		InputStream is = ResourceUtils.getResourceAsStream(file);
		if (null == is){
			log.error("cat't get resource as stream, file=" + file);
			return false;
		}
		Properties properties = new Properties();
		try {
			properties.load(is);
		} catch (IOException e) {
			log.error("load error, file=[" + file + "]", e);
			return false;
		} finally{
			if (null != is){
				try {
					is.close();
				} catch (IOException e) {
					log.error("close input stream error", e);
					return false;
				}
			}
		}
		properties.setProperty(name, value);
		FileOutputStream fos = null;
		try {
			// The write targets the file path resolved for the same name, and store replaces that
			// file's whole content with the updated set.
			fos = new FileOutputStream(ResourceUtils.getResourcePath(file));
		} catch (FileNotFoundException e) {
			log.error("get file output stream error, file=[" + file + "]", e);
			return false;
		}
		try {
			// store writes the comment as a header line, then a date line, then every key. The
			// three-argument overload passes an empty comment, which still produces a header line.
			properties.store(fos, comment);
			return true;
		} catch (IOException e) {
			log.error("store error, file=[" + file + ", comment=[" + comment + "]", e);
			return false;
		} finally{
			try {
				fos.close();
			} catch (IOException e) {
				log.error("close file output stream error, file=[" + file + "]", e);
				return false;
			}
		}
	}

	/**
	 * setPropertyValue(String file, String name, String value)
	 * 修改配置文件
	 * @param file
	 * @param name
	 * @param value
	 * @return
	 */
	public static boolean setPropertyValue(String file, String name, String value){
		return setPropertyValue(file, name, value, "");
	}
}
