/*
 * Plain mutable holder for the settings and state of a JDBC row set: connection details, statement
 * tuning values, metadata, warnings and a table of string values. Every field has a getter and
 * setter that only reads or assigns it, with no checks, so any row set, statement, map or vector
 * passed in is kept by reference and changes made through it later show through the getters.
 * Numeric fields start at 0, url, userName and password at "", and the remaining references at
 * null until set.
 */
package com.zalnomex.itil.db;

import java.sql.ResultSetMetaData;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Map;
import java.util.Vector;

import javax.sql.RowSet;

public class ResultSetOBJ {
	/**
	 * Has no access modifier, so classes in the same package can read and assign it directly as
	 * well as through the accessors.
	 */
	RowSet rowSet=null;
	private String command;
	private int concurrency=0;
	private String dataSourceName;
	private boolean escapeProcessing;
	private int maxFieldSize=0;
	private int maxRows=0;
	private ResultSetMetaData metaData;
	private int fetchDirection=0;
	private int fetchsize=0;
	/**
	 * Kept and returned as a plain String exactly as given to the setter.
	 */
	private String password="";
	private int queryTimeOut=0;
	private int row=0;
	private Statement statement;
	private int transactionIsolation=0;
	private int type=0;
	/**
	 * Stores the caller's map itself, so entries added to it afterwards are visible through
	 * getTypeMap.
	 */
	private Map<String, Class<?>> typeMap;
	private String url="";
	private String userName="";
	private SQLWarning sqlWarning;
	/**
	 * Nested vectors of strings; nothing here fills or checks them, and the getter hands back the
	 * same instance the setter received.
	 */
	private Vector<Vector<String>> vectorRow;
	public RowSet getRowSet() {
		return rowSet;
	}
	public void setRowSet(RowSet rowSet) {
		this.rowSet = rowSet;
	}
	
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	
	public int getConcurrency() {
		return concurrency;
	}
	public void setConcurrency(int concurrency) {
		this.concurrency = concurrency;
	}
	public String getDataSourceName() {
		return dataSourceName;
	}
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
	/**
	 * Uses the is prefix because the field is boolean, so bean tools see the property as
	 * escapeProcessing; it is false until set.
	 */
	public boolean isEscapeProcessing() {
		return escapeProcessing;
	}
	public void setEscapeProcessing(boolean escapeProcessing) {
		this.escapeProcessing = escapeProcessing;
	}
	public int getMaxFieldSize() {
		return maxFieldSize;
	}
	public void setMaxFieldSize(int maxFieldSize) {
		this.maxFieldSize = maxFieldSize;
	}
	public int getMaxRows() {
		return maxRows;
	}
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}
	public ResultSetMetaData getMetaData() {
		return metaData;
	}
	public void setMetaData(ResultSetMetaData metaData) {
		this.metaData = metaData;
	}
	public int getFetchDirection() {
		return fetchDirection;
	}
	public void setFetchDirection(int fetchDirection) {
		this.fetchDirection = fetchDirection;
	}
	/**
	 * The lowercase s makes the bean property name fetchsize, not fetchSize, for reflection-based
	 * tools.
	 */
	public int getFetchsize() {
		return fetchsize;
	}
	public void setFetchsize(int fetchsize) {
		this.fetchsize = fetchsize;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getQueryTimeOut() {
		return queryTimeOut;
	}
	public void setQueryTimeOut(int queryTimeOut) {
		this.queryTimeOut = queryTimeOut;
	}
	public int getRow() {
		return row;
	}
	public void setRow(int row) {
		this.row = row;
	}
	public Statement getStatement() {
		return statement;
	}
	public void setStatement(Statement statement) {
		this.statement = statement;
	}
	public int getTransactionIsolation() {
		return transactionIsolation;
	}
	public void setTransactionIsolation(int transactionIsolation) {
		this.transactionIsolation = transactionIsolation;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Map<String, Class<?>> getTypeMap() {
		return typeMap;
	}
	public void setTypeMap(Map<String, Class<?>> typeMap) {
		this.typeMap = typeMap;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public SQLWarning getSqlWarning() {
		return sqlWarning;
	}
	public void setSqlWarning(SQLWarning sqlWarning) {
		this.sqlWarning = sqlWarning;
	}
	public Vector<Vector<String>> getVectorRow() {
		return vectorRow;
	}
	public void setVectorRow(Vector<Vector<String>> vectorRow) {
		this.vectorRow = vectorRow;
	}
}
