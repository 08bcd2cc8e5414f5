/*
 * Runs SQL over the one JDBC connection that an instance holds between start and end. start gets
 * that connection through DAOFactory and sets its auto-commit and the query timeout. Each execute
 * method prepares a statement on it, binds any parameters as strings with null bound as an empty
 * string, and closes the statement before returning. Queries come back either as disconnected
 * CachedRowSets or as lists of maps. Calling an execute or prepareCall method before start or
 * after end fails with "connection is null".
 */
package com.zalnomex.itil.db;

import com.sun.rowset.CachedRowSetImpl;
import com.zalnomex.itil.exception.DAOException;
import com.zalnomex.itil.log.Logger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;
import javax.sql.rowset.CachedRowSet;

public class IDAOImpl implements IDAO {
    /**
     * Owned by this instance: replaced in start, and closed and cleared in end.
     */
    private Connection connection = null;
    /**
     * Seconds passed to setQueryTimeout on each prepared statement; 0 is the default, and JDBC
     * treats it as no limit.
     */
    private int execTimeOut = 0;
    /**
     * Set only when start receives a database name, and read only by the log line in end.
     */
    private String  DBName = "";
    private static Logger log = Logger.getLogger("com.zalnomex.itil");
    
	/**
	 * Does nothing when no connection is held.
	 */
	public void commit() throws DAOException {
		try {
			if(connection != null){
				connection.commit();
			}
		}catch(SQLException e){
			log.error("commit exception, message=[: " + e.getMessage() + "]");
			throw new DAOException("commit exception, message=[: " + e.getMessage() + "]", e);
		}		
	}
	/**
	 * closeConnection logs rather than throws, so the field is cleared even when closing fails,
	 * and a later start() then fetches a new DEFAULT connection.
	 */
	public void end() throws DAOException {
		DAOFactory.closeConnection(connection);
		if (log.isDebugEnabled()){
			log.debug("" + DBName + " is closed ! ");
		}
		connection = null;
	}
	
	/**
	 * Runs each SQL in order and returns one rowset per statement at the same index; two queries,
	 * for example, give a list of two CachedRowSets. Each result is copied into its rowset before
	 * its statement is closed, so the rowsets stay readable after this method returns.
	 */
	public List<RowSet> executeQuery(String sqls[]) throws DAOException {
		List<RowSet> retList = new ArrayList<RowSet>();
		ResultSet resultSet    = null;
		PreparedStatement statement = null;
		
		try {
			
			// The DAOException thrown here falls into the catch (Exception) below and is wrapped
			// again, so the caller sees the message exception, message=[sql is null].
			if(null == sqls){
				throw new DAOException("sql is null");
			}
			if(null == connection){
				throw new DAOException("connection is null");
			}
			CachedRowSet crs ;
			int sqlsLen = sqls.length;
			for (int i=0; i<sqlsLen; i++){
				// 获取PreparedStatement
				statement = connection.prepareStatement(sqls[i]);
				statement.setQueryTimeout(execTimeOut);
				// 执行查询，并返回结果集
				resultSet = statement.executeQuery();
				// 将结构集赋给RowSet
				crs = new CachedRowSetImpl();
				crs.populate(resultSet);
				// 将RowSet放入结构集
				retList.add(crs);

				// 关闭ResultSet，释放资源
				DAOFactory.closeResultSet(resultSet);

				// 关闭PreparedStatement，释放资源
				DAOFactory.closeStatement(statement);
			}
			
		} catch (SQLException e) {
			// A failure at any index discards the rowsets built so far; no partial list is
			// returned.
			log.error("exception, message=[" + e.getMessage() + "]");
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		} catch (Exception e) {
			log.error("exception, message=[" + e.getMessage() + "]");
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		} finally {
			// Releases the statement of a failed pass; closing the others again does nothing.
			DAOFactory.closeResultSet(resultSet);
			DAOFactory.closeStatement(statement);
		}
		
		return retList;
	}

	/**
	 * Runs one statement for many rows of parameters and returns the driver's update count for
	 * each row; with params null nothing runs and an empty array comes back.
	 */
	public int[]  executeBatch(String sql, String params[][]) throws DAOException {
		int[] rtnValue = new int[0];		
		PreparedStatement statement = null;
		
		try {
			if (sql == null) {
				throw new DAOException("sql is null");
			}
			if (connection == null){
				throw new DAOException("connection is null");
			}
			
			// 获取PreparedStatement
			statement = connection.prepareStatement(sql);
			statement.setQueryTimeout(execTimeOut);
			// 将参数赋与statement
			if (params != null){
				for (int i=0; i<params.length; i++){
					// A null row is skipped rather than added to the batch, so the result can be
					// shorter than params: three rows with the middle one null give two counts.
					if (params[i] != null){
						for (int j=0; j<params[i].length; j++) {
							if (params[i][j] == null) {
								// JDBC numbers parameters from 1, hence j + 1; a null value is
								// bound as an empty string, not as SQL NULL.
								statement.setString(j + 1, "");
							} else {
								statement.setString(j + 1, params[i][j]);
							}
						}
						statement.addBatch();
					}
				}
				rtnValue = statement.executeBatch();
			}
		} catch (SQLException e) {
			log.error("exception, message=[" + e.getMessage() + "]");
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		} catch (Exception e) {
			log.error("exception, message=[" + e.getMessage() + "]");
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		} finally {
			// 关闭PreparedStatement，释放资源
			DAOFactory.closeStatement(statement);
		}
		
		return rtnValue;
	}
	
	/**
	 * Returns one map per result row, holding only the columns named in fields and keyed by those
	 * names; fields {"id","name"} gives maps such as {id=7, name=...}.
	 */
	public List<Map<String, Object>>  executeQuery(String sql, String params[], String[] fields) throws DAOException {
		List<Map<String, Object>> rtnValue = new ArrayList<Map<String, Object>>();
		ResultSet resultSet    = null;
		PreparedStatement statement = null;
		
		try {
			if (sql == null) {
				throw new DAOException("sql is null");
			}
			if (connection == null){
				throw new DAOException("connection is null");
			}
			
			// 获取PreparedStatement
			statement = connection.prepareStatement(sql);
			statement.setQueryTimeout(execTimeOut);
			// 将参数赋与statement
			if (params != null){
				for (int i=0; i<params.length; i++){
					if (params[i] == null){
						statement.setString(i + 1, "");
					}else{
						statement.setString(i + 1, params[i]);
					}
				}
			}

			// 执行查询，并返回结果集
			resultSet = statement.executeQuery();
			
			// fields is read only once a row exists: with no rows a null fields still gives an
			// empty list, and with rows it raises an exception that comes back as DAOException.
			while(resultSet.next()){
				Map<String, Object> row = new HashMap<String, Object>();
				for(int i=0; i<fields.length; i++){
					// Looked up by column label, so each name must match a label in the query's
					// result, or the driver throws an SQLException.
					row.put(fields[i], resultSet.getObject(fields[i]));
				}
				rtnValue.add(row);
			}
			
		} catch (SQLException e) {
			log.error("exception, message=[" + e.getMessage() + "]");
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		} catch (Exception e) {
			log.error("exception, message=[" + e.getMessage() + "]");
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		} finally {
			
			// 关闭ResultSet，释放资源
			DAOFactory.closeResultSet(resultSet);

			// 关闭PreparedStatement，释放资源
			DAOFactory.closeStatement(statement);
		}

		return rtnValue;
	}
		
	/**
	 * Binds parameters the same way as the list form, but returns the whole result as one
	 * disconnected CachedRowSet that stays usable after the statement is closed.
	 */
	public RowSet  executeQuery(String sql, String params[]) throws DAOException {
		CachedRowSet cachedRowSet = null;
		ResultSet resultSet    = null;
		PreparedStatement statement = null;
		
		try {
			if (sql == null) {
				throw new DAOException("sql is null");
			}
			if (connection == null){
				throw new DAOException("connection is null");
			}
			
			// 获取PreparedStatement
			statement = connection.prepareStatement(sql);
			statement.setQueryTimeout(execTimeOut);
			// 将参数赋与statement
			if (params != null){
				int num = params.length;
				for (int i=0; i < num; i++){
					if (params[i] == null){
						statement.setString(i + 1, "");
					}else{
						statement.setString(i + 1, params[i]);
					}
				}
			}

			// 执行查询，并返回结果集
			resultSet = statement.executeQuery();
			// 将结构集赋给RowSet
			cachedRowSet = new CachedRowSetImpl();
			cachedRowSet.populate(resultSet);
			
		} catch (SQLException e) {
			log.error("exception, message=[" + e.getMessage() + "]");
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		} catch (Exception e) {
			log.error("exception, message=[" + e.getMessage() + "]");
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		} finally {
			
			// 关闭ResultSet，释放资源
			DAOFactory.closeResultSet(resultSet);

			// 关闭PreparedStatement，释放资源
			DAOFactory.closeStatement(statement);
		}

		return cachedRowSet;
	}

	/**
	 * The statement is prepared with RETURN_GENERATED_KEYS so that an insert's generated key can
	 * be returned in place of the row count.
	 */
	public int executeUpdate(String sql, String params[]) throws DAOException {
		int rtnValue = -1;		
		PreparedStatement statement = null;
		
		try {
			if (sql == null) {
				throw new DAOException("sql is null");
			}
			if (connection == null){
				throw new DAOException("connection is null");
			}
			
			// 获取PreparedStatement
			statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			statement.setQueryTimeout(execTimeOut);
			// 将参数赋与statement
			if (params != null){
				for (int i=0; i< params.length; i++){
					if (params[i] == null) {
						statement.setString(i + 1, "");
					}else{
						statement.setString(i + 1, params[i]);
					}
				}
			}

			// 执行更新，并返回影响的行数
			rtnValue = statement.executeUpdate();

			ResultSet rs = null;
			try{
				// A failure to fetch keys is only logged; the update has already run and the row
				// count is kept.
				rs = statement.getGeneratedKeys();
			} catch(SQLException ex) {
				log.error("exception, message=[" + ex.getMessage() + "]");
			}
			// When the key set has a first row, its GENERATED_KEY column replaces the count: an
			// insert that adds one row with key 42 returns 42, while an update that makes no keys
			// returns its count, such as 3.
			if (null != rs && rs.first()) {
                rtnValue = rs.getInt("GENERATED_KEY");
			}
		} catch (SQLException e) {
			log.error("exception, message=[" + e.getMessage() + "]");
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		} catch (Exception e) {
			log.error("exception, message=[" + e.getMessage() + "]");
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		} finally {
			// 关闭PreparedStatement，释放资源
			DAOFactory.closeStatement(statement);

		}
		
		return rtnValue;
	}

	public int executeUpdate(String sql, String params[], boolean autoGeneratedKeys) throws DAOException {
		int rtnValue = -1;		
		PreparedStatement statement = null;
		
		try {
			if (sql == null) {
				throw new DAOException("sql is null");
			}
			
			if (connection == null){
				throw new DAOException("connection is null");
			}
			
			// 获取PreparedStatement
			statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			statement.setQueryTimeout(execTimeOut);
			
			// 将参数赋与statement
			if (params != null){
				for (int i=0; i< params.length; i++){
					if (params[i] == null) {
						statement.setString(i+1, "");
					}else{
						statement.setString(i+1, params[i]);
					}
				}
			}
			
			// 执行更新，并获取影响的行数
			rtnValue = statement.executeUpdate();
			
			if (autoGeneratedKeys){
				ResultSet rs = statement.getGeneratedKeys();		
					if (null != rs && rs.first()) {
						rtnValue = rs.getInt("GENERATED_KEY");
				}
			}

		} catch (SQLException e) {
			log.error("exception, message=[" + e.getMessage() + "]");
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		} catch (Exception e) {
			log.error("exception, message=[" + e.getMessage() + "]");
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		} finally {
			// 关闭PreparedStatement，释放资源
			DAOFactory.closeStatement(statement);
		}
		
		return rtnValue;
	}
	
	/**
	 * The returned statement is not closed here; the caller owns it and has to close it.
	 */
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws DAOException {
		
		if (sql == null) {
			throw new DAOException("sql is null");
		}
		
		if (connection == null){
			throw new DAOException("connection is null");
		}

		CallableStatement callableStatement = null;
		
		try {
			if (connection != null){
				callableStatement = connection.prepareCall(sql, resultSetType, resultSetConcurrency);
			}
		} catch (SQLException e) {
			log.error("exception, message=[" + e.getMessage() + "]");
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		}
		
		return callableStatement;
	}
	
	/**
	 * Makes the same checks as the three-argument form, but uses the driver's default result set
	 * type and concurrency.
	 */
	public CallableStatement prepareCall(String sql) throws DAOException {
		
		if (sql == null) {
			throw new DAOException("sql is null");
		}
		
		if (connection == null){
			throw new DAOException("connection is null");
		}

		CallableStatement callableStatement = null;
		
		try {
			if (connection != null){
				callableStatement = connection.prepareCall(sql);
			}
		} catch (SQLException e) {
			log.error("exception, message=[" + e.getMessage() + "]");
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		}
		
		return callableStatement;
	}
		
	/**
	 * Like commit, this does nothing when no connection is held.
	 */
	public void rollback() throws DAOException {
		try {
			if(connection != null){
				connection.rollback();
			}
		}catch(SQLException e){
			log.error("exception, message=[" + e.getMessage() + "]");
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		}		
	}
	
	public void start() throws DAOException {
		// Passes no database name, so this keeps the current connection, or opens the DEFAULT one
		// when none is held, and resets auto-commit to true and the timeout to 0.
		start(null, 0, true);
	}

	/**
	 * Keeps the held connection or opens one, as start() does, with the given auto-commit and the
	 * timeout reset to 0.
	 */
	public void start(boolean autoCommit) throws DAOException {
		start(null, 0, autoCommit);
	}
	
	public void start(String db, int execTimeOutSeconds, boolean autoCommit) throws DAOException {	
		// A null db reuses the connection already held, or fetches the DEFAULT one when none is
		// held. Otherwise the held one is closed and a new one is fetched from DAOFactory.
		if(db != null){
			DBName = db;
			// The old connection is closed before the new one is fetched, even when db names the
			// same database, so each call with a name gives a newly fetched connection.
			DAOFactory.closeConnection(connection);
			connection = DAOFactory.getConnection(db);
		} else if(connection == null){
			connection = DAOFactory.getConnection();
		}
		try {
			connection.setAutoCommit(autoCommit);
		}catch(SQLException e){
			throw new DAOException("exception, message=[" + e.getMessage() + "]", e);
		}
		// This is set only after the connection is ready, so a failed start leaves the previous
		// timeout in place.
		execTimeOut = execTimeOutSeconds;
	}

	/**
	 * Auto-commit is always on here; for a transaction, use the three-argument form with false.
	 */
	public void start(String db, int execTimeOutSeconds) throws DAOException{
		start(db, execTimeOutSeconds, true);
	}
}
