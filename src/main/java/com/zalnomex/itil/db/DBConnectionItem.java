/*
 * Holds the settings of one named connection: JNDI name, driver, URL, user, password, validation
 * query and four pool sizes. The string settings are plain get/set pairs. The pool sizes start
 * from the values in their field initializers and change only when a setter is called.
 */
package com.zalnomex.itil.db;

/**
 * 一个数据库连接的配置, 对应db-connections.xml中的一个connection元素
 * 
 * Digester passes each child element's text as a String, so the numeric setters parse it. A
 * pool setting left out of the file keeps DBCP's own default.
 */
public class DBConnectionItem {

	private String name;
	private String jndi;
	private String url;
	private String driver;
	private String user;
	private String password;
	/**
	 * Starting values kept when the matching setter is never called: maxActive 8, maxIdle 8,
	 * maxWait -1, minIdle 0.
	 */
	private int maxActive = 8;
	private int maxIdle = 8;
	private long maxWait = -1;
	private int minIdle = 0;
	private String validationQuery;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getJndi() {
		return jndi;
	}
	public void setJndi(String jndi) {
		this.jndi = jndi;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDriver() {
		return driver;
	}
	public void setDriver(String driver) {
		this.driver = driver;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getMaxActive() {
		return maxActive;
	}
	/**
	 * Trims before parsing, so element text such as " 20 " gives 20. Text that is not a number
	 * throws NumberFormatException, and null throws NullPointerException.
	 */
	public void setMaxActive(String maxActive) {
		this.maxActive = Integer.parseInt(maxActive.trim());
	}
	public int getMaxIdle() {
		return maxIdle;
	}
	public void setMaxIdle(String maxIdle) {
		this.maxIdle = Integer.parseInt(maxIdle.trim());
	}
	public long getMaxWait() {
		return maxWait;
	}
	public void setMaxWait(String maxWait) {
		this.maxWait = Long.parseLong(maxWait.trim());
	}
	public int getMinIdle() {
		return minIdle;
	}
	public void setMinIdle(String minIdle) {
		this.minIdle = Integer.parseInt(minIdle.trim());
	}
	public String getValidationQuery() {
		return validationQuery;
	}
	public void setValidationQuery(String validationQuery) {
		this.validationQuery = validationQuery;
	}
}
