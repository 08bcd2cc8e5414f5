/*
 * Runs SQL through an IDAO obtained from DAOFactory and copies each result into plain Java
 * collections, so no RowSet outlives the call. Each public method follows the same order: get the
 * IDAO, call start with the source and a timeout, run the statement, read every row, then close
 * the RowSet and call end in a finally block. Methods without the Ex suffix log a failure and
 * return null or -1; Ex methods wrap it in DAOException. RTS methods turn each column into a
 * String through getColumnValue, which decodes blob columns with the charSet field.
 */
package com.zalnomex.itil.db;

import com.zalnomex.itil.exception.DAOException;
import com.zalnomex.itil.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.sql.RowSet;

/**
 * The only instance state is charSet, so callers that share one instance also share the charset
 * used to decode blob columns; the logger and IDAO_IMPL are static.
 */
public class BaseDBDAO {

    /**
     * One logger shared by every instance; every failure path below logs through it before
     * returning or rethrowing.
     */
    private static Logger log = Logger.getLogger("com.zalnomex.itil");
    /**
     * Name handed to DAOFactory.getDAO at the start of every public method to obtain the IDAO that
     * runs the SQL.
     */
    protected static final String IDAO_IMPL = "com.zalnomex.itil.db.IDAOImpl";
    /**
     * Read only by getColumnValue and only for blob columns; it starts as "", which takes the
     * platform-default decoding branch there.
     */
    private String charSet = "";

    /**
     * Runs several statements on one started IDAO and returns one list of row maps per RowSet that
     * the IDAO returns, kept in the same order: retList.get(k) holds the rows of
     * rowSetList.get(k).
     */
    public List<List<Map<String, Object>>> executeBatchQuery(String source, String[] sqls) throws DAOException {
        List<List<Map<String, Object>>> retList = new ArrayList<List<Map<String, Object>>>();
        IDAO idao = null;
        List<RowSet> rowSetList = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            // Passes 0 as the second start argument, where the timeout overloads of the other
            // methods pass execTimeOutSeconds.
            idao.start(source, 0);
            rowSetList = idao.executeQuery(sqls);
            int rowSetListSize= rowSetList.size();
            // The row maps for one RowSet are added to retList only after that RowSet is fully
            // read, so an exception part way through leaves no partial entry; the caller gets
            // DAOException instead.
            for(int j=0;j<rowSetListSize;j++) {
            	RowSet rowSet = rowSetList.get(j); 
            	List<Map<String, Object>> rtnValue = new ArrayList<Map<String, Object>>();
	            while (rowSet.next()) {
	                Map<String, Object> row = new HashMap<String, Object>();
	                ResultSetMetaData meta = rowSet.getMetaData();
	                for (int i = 0; i < meta.getColumnCount(); i++) {
	            		// JDBC columns are numbered from 1, so loop index i reads column i + 1;
	            		// for 3 columns, labels 1, 2 and 3 are read. The label is used, so an SQL
	            		// alias becomes the key, and a later column with the same label replaces
	            		// the earlier value in the HashMap.
	            		String name = meta.getColumnLabel(i + 1);
	            		row.put(name, rowSet.getObject(i + 1));
	                }            	
	                rtnValue.add(row);
	            }
	            retList.add(rtnValue);
            }
        } catch (Exception e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            throw new DAOException(e);
        } finally {
            // rowSetList is set before any row is read, so every RowSet is closed even when
            // reading fails midway; it stays null only if getDAO, start or executeQuery threw.
            if (null != rowSetList) {
            	int rowSetListSize= rowSetList.size();
            	for(int i=0;i<rowSetListSize;i++) {
            		closeRowSet(rowSetList.get(i));
            	}
            }
            // end runs after the RowSets are closed and, unlike the non-Ex methods, its
            // DAOException is not caught here.
            idao.end();
        }
        return retList;
    }    

    /**
     * Single query with no timeout; each row becomes a map from column label to the object
     * getObject returns, in result order. An empty result gives an empty list, not null.
     */
    public List<Map<String, Object>> executeQuery(String source, String sql, String[] params) {
        List<Map<String, Object>> rtnValue = new ArrayList<Map<String, Object>>();
        RowSet rowSet = null;
        IDAO idao = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            idao.start(source, 0);
            rowSet = idao.executeQuery(sql, params);
            while (rowSet.next()) {
                Map<String, Object> row = new HashMap<String, Object>();
                ResultSetMetaData meta = rowSet.getMetaData();
                for (int i = 0; i < meta.getColumnCount(); i++) {
            		String name = meta.getColumnLabel(i + 1);
            		row.put(name, rowSet.getObject(i + 1));
                }            	
                rtnValue.add(row);
            }
        } catch (Exception e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            // null, not an empty list, is how a caller of this method tells a failure from a query
            // with no rows; the finally block still runs before it returns.
            return null;
        } finally {
            // The RowSet is closed before end is called, matching the order in every method here.
            closeRowSet(rowSet);
            // A failure in end is only printed, so it can't replace the return value already
            // chosen above.
            try {
				idao.end();
			} catch (DAOException e) {
				e.printStackTrace();
			}
        }
        return rtnValue;
    }

    /**
     * Same row mapping as executeQuery, but a failure reaches the caller as DAOException, and a
     * DAOException from end in the finally block is also propagated.
     */
    public List<Map<String, Object>> executeQueryEx(String source, String sql, String[] params) throws DAOException {
        List<Map<String, Object>> rtnValue = new ArrayList<Map<String, Object>>();
        RowSet rowSet = null;
        IDAO idao = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            idao.start(source, 0);
            rowSet = idao.executeQuery(sql, params);
            while (rowSet.next()) {
                Map<String, Object> row = new HashMap<String, Object>();
                ResultSetMetaData meta = rowSet.getMetaData();
                for (int i = 0; i < meta.getColumnCount(); i++) {
            		String name = meta.getColumnLabel(i + 1);
            		row.put(name, rowSet.getObject(i + 1));
                }            	
                rtnValue.add(row);
            }
        } catch (Exception e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            throw new DAOException(e);
        } finally {
            closeRowSet(rowSet);
            idao.end();
        }
        return rtnValue;
    }

    /**
     * Same as the three-argument executeQuery, except that execTimeOutSeconds is passed to start
     * instead of 0.
     */
    public List<Map<String, Object>> executeQuery(String source, String sql, String[] params, int execTimeOutSeconds) {
        List<Map<String, Object>> rtnValue = new ArrayList<Map<String, Object>>();
        RowSet rowSet = null;
        IDAO idao = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            idao.start(source, execTimeOutSeconds);
            rowSet = idao.executeQuery(sql, params);
            while (rowSet.next()) {
                Map<String, Object> row = new HashMap<String, Object>();
                ResultSetMetaData meta = rowSet.getMetaData();
                for (int i = 0; i < meta.getColumnCount(); i++) {
            		String name = meta.getColumnLabel(i + 1);
            		row.put(name, rowSet.getObject(i + 1));
                }            	
                rtnValue.add(row);
            }
        } catch (Exception e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            return null;
        } finally {
            closeRowSet(rowSet);
            try {
				idao.end();
			} catch (DAOException e) {
				e.printStackTrace();
			}
        }
        return rtnValue;
    }

    /**
     * Throwing counterpart of the timeout executeQuery; execTimeOutSeconds goes to start and
     * failures become DAOException.
     */
    public List<Map<String, Object>> executeQueryEx(String source, String sql, String[] params, int execTimeOutSeconds) throws DAOException {
        List<Map<String, Object>> rtnValue = new ArrayList<Map<String, Object>>();
        RowSet rowSet = null;
        IDAO idao = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            idao.start(source, execTimeOutSeconds);
            rowSet = idao.executeQuery(sql, params);
            while (rowSet.next()) {
                Map<String, Object> row = new HashMap<String, Object>();
                ResultSetMetaData meta = rowSet.getMetaData();
                for (int i = 0; i < meta.getColumnCount(); i++) {
            		String name = meta.getColumnLabel(i + 1);
            		row.put(name, rowSet.getObject(i + 1));
                }            	
                rtnValue.add(row);
            }
        } catch (Exception e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            throw new DAOException(e);
        } finally {
            closeRowSet(rowSet);
            idao.end();
        }
        return rtnValue;
    }

    /**
     * RTS=ResultSet to String, All objects in each row set will be converted to string
     */
    public List<Map<String, String>> executeQueryRTS(String source, String sql, String[] params) {
        List<Map<String, String>> rtnValue = new ArrayList<Map<String, String>>();
        RowSet rowSet = null;
        IDAO idao = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            idao.start(source, 0);
            rowSet = idao.executeQuery(sql, params);
            while (rowSet.next()) {
                Map<String, String> row = new HashMap<String, String>();
                ResultSetMetaData meta = rowSet.getMetaData();
                // The column count is read once per row here rather than on each loop test; the
                // value is the same either way for one RowSet.
                int columnCount=meta.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
            		String name = meta.getColumnLabel(i + 1);
            		String columnTypeName = meta.getColumnTypeName(i+1);
            		// The type name chooses the conversion: a null name gives "", a name equal to
            		// blob in any case is read as bytes, and every other type goes through
            		// getString, so a SQL NULL in such a column may come back as null.
            		String rowSetValue = getColumnValue(columnTypeName, i + 1, rowSet);
            		row.put(name, rowSetValue);
                }            	
                rtnValue.add(row);
            }
        } catch (Exception e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            // As with executeQuery, null marks a failure, while an empty list means no rows.
            return null;
        } finally {
            closeRowSet(rowSet);
            try {
				idao.end();
			} catch (DAOException e) {
				e.printStackTrace();
			}
        }
        return rtnValue;
    }


    /**
     * RTS=ResultSet to String, All objects in each row set will be converted to string
     */
    public List<Map<String, String>> executeQueryRTSEx(String source, String sql, String[] params) throws DAOException {
        List<Map<String, String>> rtnValue = new ArrayList<Map<String, String>>();
        RowSet rowSet = null;
        IDAO idao = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            idao.start(source, 0);
            // Unlike its sibling methods, this one logs the SQL text at info level before running
            // it; params are not logged.
            log.info("sql:"+sql);
            rowSet = idao.executeQuery(sql, params);
            while (rowSet.next()) {
                Map<String, String> row = new HashMap<String, String>();
                ResultSetMetaData meta = rowSet.getMetaData();
                for (int i = 0; i < meta.getColumnCount(); i++) {
            		String name = meta.getColumnLabel(i + 1);
            		String columnTypeName = meta.getColumnTypeName(i+1);
            		String rowSetValue = getColumnValue(columnTypeName, i + 1, rowSet);
            		row.put(name, rowSetValue);
                }            	
                rtnValue.add(row);
            }
        } catch (Exception e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            throw new DAOException(e);
        } finally {
            closeRowSet(rowSet);
            idao.end();
        }
        return rtnValue;
    }


    /**
     * RTS=ResultSet to String, All objects in each row set will be converted to string
     */
    public List<Map<String, String>> executeQueryRTS(String source, String sql, String[] params, int execTimeOutSeconds) {
        // Timeout form of executeQueryRTS; failures give null and an exception from end is only
        // printed.
        List<Map<String, String>> rtnValue = new ArrayList<Map<String, String>>();
        RowSet rowSet = null;
        IDAO idao = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            idao.start(source, execTimeOutSeconds);
            rowSet = idao.executeQuery(sql, params);
            while (rowSet.next()) {
                Map<String, String> row = new HashMap<String, String>();
                ResultSetMetaData meta = rowSet.getMetaData();
                for (int i = 0; i < meta.getColumnCount(); i++) {
            		String name = meta.getColumnLabel(i + 1);
            		String columnTypeName = meta.getColumnTypeName(i+1);
            		String rowSetValue = getColumnValue(columnTypeName, i + 1, rowSet);
            		row.put(name, rowSetValue);
                }            	
                rtnValue.add(row);
            }
        } catch (Exception e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            return null;
        } finally {
            closeRowSet(rowSet);
            try {
				idao.end();
			} catch (DAOException e) {
				e.printStackTrace();
			}
        }
        return rtnValue;
    }

    /**
     * RTS=ResultSet to String, All objects in each row set will be converted to string
     */
    public List<Map<String, String>> executeQueryRTSEx(String source, String sql, String[] params, int execTimeOutSeconds) throws DAOException {
        // Timeout form of executeQueryRTSEx; failures from the query, the conversion or end reach
        // the caller as DAOException.
        List<Map<String, String>> rtnValue = new ArrayList<Map<String, String>>();
        RowSet rowSet = null;
        IDAO idao = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            idao.start(source, execTimeOutSeconds);
            rowSet = idao.executeQuery(sql, params);
            while (rowSet.next()) {
                Map<String, String> row = new HashMap<String, String>();
                ResultSetMetaData meta = rowSet.getMetaData();
                for (int i = 0; i < meta.getColumnCount(); i++) {
            		String name = meta.getColumnLabel(i + 1);
            		String columnTypeName = meta.getColumnTypeName(i+1);
            		String rowSetValue = getColumnValue(columnTypeName, i + 1, rowSet);
            		row.put(name, rowSetValue);
                }            	
                rtnValue.add(row);
            }
        } catch (Exception e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            throw new DAOException(e);
        } finally {
            closeRowSet(rowSet);
            idao.end();
        }
        return rtnValue;
    }

    public ResultSetOBJ executeQueryRowSet(String source, String sql, String[] params) throws DAOException {
    	// Copies the RowSet's properties and then every row as positional Strings into a
    	// ResultSetOBJ, so the caller gets a result that stays readable after the RowSet is closed
    	// below.
    	ResultSetOBJ rso = new ResultSetOBJ();
        RowSet rowSet = null;
        IDAO idao = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            idao.start(source, 0);
            rowSet = idao.executeQuery(sql, params);
    		// The properties are copied before next is first called, so values such as getRow
    		// reflect the RowSet before any row is read.
    		rso.setCommand(rowSet.getCommand());//getCommand() Returns the SQL query that is the command for this rowset object.
    		rso.setConcurrency(rowSet.getConcurrency());
    		rso.setDataSourceName(rowSet.getDataSourceName());
    		rso.setEscapeProcessing(rowSet.getEscapeProcessing());
    		rso.setMaxFieldSize(rowSet.getMaxFieldSize());
    		rso.setMaxRows(rowSet.getMaxRows());
    		rso.setMetaData(rowSet.getMetaData());
    		rso.setFetchDirection(rowSet.getFetchDirection());
    		rso.setFetchsize(rowSet.getFetchSize());
    		rso.setPassword(rowSet.getPassword());
    		rso.setQueryTimeOut(rowSet.getQueryTimeout());
    		// By the JDBC contract getRow returns 0 when there is no current row, which is the
    		// state here before the loop below.
    		rso.setRow(rowSet.getRow());
    		rso.setStatement(rowSet.getStatement());
    		rso.setTransactionIsolation(rowSet.getTransactionIsolation());
    		rso.setType(rowSet.getType());
    		rso.setTypeMap(rowSet.getTypeMap());
    		rso.setUrl(rowSet.getUrl());
    		rso.setUserName(rowSet.getUsername());
    		rso.setSqlWarning(rowSet.getWarnings());
    		
    		
    		Vector<Vector<String>> rltVec = new Vector<Vector<String>>();
    		
            while (rowSet.next()) {
            	Vector<String> subVec = new Vector<String>();
                ResultSetMetaData meta = rowSet.getMetaData();
                for (int i = 0; i < meta.getColumnCount(); i++) {
            		// Rows keep only positional values: column i + 1 lands at index i of subVec,
            		// and no labels are stored per row; the names stay reachable through the
            		// metadata copied above.
            		subVec.add(rowSet.getString(i + 1));
                }            	
                rltVec.add(subVec);
            }
            // The row vector is set only after every row is read, so on failure the ResultSetOBJ
            // is discarded and DAOException is thrown instead.
            rso.setVectorRow(rltVec);
	            
        } catch (Exception e) {
        	log.error("exception, message=[" + e.getMessage() + "]", e);
        	throw new DAOException(e);
        } finally {
            closeRowSet(rowSet);
            idao.end();
            // This debug line runs only if end returned normally, since an exception from end
            // leaves the finally block first.
            if (log.isDebugEnabled()) {
                log.debug(source + " is closed successfully");
            }
        }
        return rso;
    }

    /**
     * Same as executeQueryRowSet, with execTimeOutSeconds passed to start instead of 0.
     */
    public ResultSetOBJ executeQueryRowSet(String source, String sql, String[] params, int execTimeOutSeconds) throws DAOException {
    	ResultSetOBJ rso = new ResultSetOBJ();
        RowSet rowSet = null;
        IDAO idao = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            idao.start(source, execTimeOutSeconds);
            rowSet = idao.executeQuery(sql, params);
    		rso.setCommand(rowSet.getCommand());//getCommand() Returns the SQL query that is the command for this rowset object.
    		rso.setConcurrency(rowSet.getConcurrency());
    		rso.setDataSourceName(rowSet.getDataSourceName());
    		rso.setEscapeProcessing(rowSet.getEscapeProcessing());
    		rso.setMaxFieldSize(rowSet.getMaxFieldSize());
    		rso.setMaxRows(rowSet.getMaxRows());
    		rso.setMetaData(rowSet.getMetaData());
    		rso.setFetchDirection(rowSet.getFetchDirection());
    		rso.setFetchsize(rowSet.getFetchSize());
    		rso.setPassword(rowSet.getPassword());
    		rso.setQueryTimeOut(rowSet.getQueryTimeout());
    		rso.setRow(rowSet.getRow());
    		rso.setStatement(rowSet.getStatement());
    		rso.setTransactionIsolation(rowSet.getTransactionIsolation());
    		rso.setType(rowSet.getType());
    		rso.setTypeMap(rowSet.getTypeMap());
    		rso.setUrl(rowSet.getUrl());
    		rso.setUserName(rowSet.getUsername());
    		rso.setSqlWarning(rowSet.getWarnings());
    		
    		Vector<Vector<String>> rltVec = new Vector<Vector<String>>();
    		
            while (rowSet.next()) {
            	Vector<String> subVec = new Vector<String>();
                ResultSetMetaData meta = rowSet.getMetaData();
                for (int i = 0; i < meta.getColumnCount(); i++) {
            		subVec.add(rowSet.getString(i + 1));
                }            	
                rltVec.add(subVec);
            }
            rso.setVectorRow(rltVec);
        } catch (Exception e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            throw new DAOException(e);
        } finally {
            closeRowSet(rowSet);
            idao.end();
            if (log.isDebugEnabled()) {
                log.debug(source + " is closed successfully");
            }
        }
        return rso;
    }

    /**
     * Returns the count from IDAO.executeUpdate, or -1 on any failure, so -1 is the failure marker
     * for this method.
     */
    public int executeUpdate(String source, String sql, String[] params) {
        int rtnValue = -1;
        IDAO idao = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            idao.start(source, 0);
            rtnValue = idao.executeUpdate(sql, params);
        } catch (Exception e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            // The finally block still calls end before this -1 is returned; an exception from end
            // is printed and does not change the result.
            return -1;
        } finally {
			try {
				idao.end();
			} catch (DAOException e) {
				e.printStackTrace();
			}
        }
        return rtnValue;
    }

    /**
     * Throwing form of executeUpdate: the count comes from the IDAO, and both statement failures
     * and a failing end surface as DAOException.
     */
    public int executeUpdateEx(String source, String sql, String[] params) throws DAOException {
        int rtnValue = -1;
        IDAO idao = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            idao.start(source, 0);
            rtnValue = idao.executeUpdate(sql, params);
        } catch (Exception e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            throw new DAOException(e);
        } finally {
            idao.end();
        }
        return rtnValue;
    }

    /**
     * Same as the three-argument executeUpdate, with execTimeOutSeconds passed to start instead of
     * 0.
     */
    public int executeUpdate(String source, String sql, String[] params, int execTimeOutSeconds) {
        int rtnValue = -1;
        IDAO idao = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            idao.start(source, execTimeOutSeconds);
            rtnValue = idao.executeUpdate(sql, params);
        } catch (Exception e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            return -1;
        } finally {
			try {
				idao.end();
			} catch (DAOException e) {
				e.printStackTrace();
			}
        }
        return rtnValue;
    }
    
    public int executeUpdateEx(String source, String sql, String[] params,boolean autoGeneratedKeys, int execTimeOutSeconds) throws DAOException {
        int rtnValue = -1;
        IDAO idao = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            idao.start(source, execTimeOutSeconds);
            rtnValue = idao.executeUpdate(sql, params,autoGeneratedKeys);
        } catch (Exception e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            throw new DAOException(e);
        } finally {
            idao.end();
        }
        return rtnValue;
    }    
    

    /**
     * Throwing timeout form of executeUpdate; -1 is returned only if no exception occurs and the
     * IDAO itself returned -1.
     */
    public int executeUpdateEx(String source, String sql, String[] params, int execTimeOutSeconds) throws DAOException {
        int rtnValue = -1;
        IDAO idao = null;
        try {
            idao = DAOFactory.getDAO(IDAO_IMPL);
            idao.start(source, execTimeOutSeconds);
            rtnValue = idao.executeUpdate(sql, params);
        } catch (Exception e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            throw new DAOException(e);
        } finally {
            idao.end();
        }
        return rtnValue;
    }

	/**
	 * @return the charSet
	 */
	public String getCharSet() {
		return charSet;
	}

	/**
	 * @param charSet the charSet to set
	 */
	public void setCharSet(String charSet) {
		// Takes effect on the next blob read by an RTS method; setting "" brings back
		// platform-default decoding.
		this.charSet = charSet;
	}

	/**
	 * Accepts null so the finally blocks can call it even when executeQuery never returned, and it
	 * logs close failures instead of throwing, so the call to end that follows still runs.
	 */
	private void closeRowSet(RowSet rowSet) {
        if (null != rowSet) {
            try {
                rowSet.close();
            } catch (Exception e) {
                log.error("exception, message=[" + e.getMessage() + "]", e);
            }
        }
    }
	/**
	 * Returns a column value as a String. A null type name gives "". Blob columns are read through
	 * the binary stream and decoded with charSet when one is set. Every other type uses getString.
	 * A read failure is thrown.
	 */
	private String getColumnValue(String columnType, int i, RowSet rowSet) throws Exception
	{
		// Stays "" only on the paths that return early; the getString path below overwrites it.
		String rtnValue = "";
		/**
		 * get the column value by its type name
		*/
		if(null == columnType)
		{
			return "";
		}
		// The match ignores case, so BLOB and Blob both take this branch, while CLOB and other
		// types fall through to getString.
		if(columnType.equalsIgnoreCase("blob"))
		{
			ByteArrayOutputStream blobBytes = new ByteArrayOutputStream();
			try {
				// A null stream, for example from a SQL NULL blob, becomes "" rather than null,
				// which differs from getString on other column types.
				InputStream is = rowSet.getBinaryStream(i);
				if(is==null)
				{
					return "";
				}
				// Bytes are read in chunks of up to 1024; a 2500-byte blob might arrive as 1024,
				// 1024 and 452 bytes before read returns -1.
				byte[] blobBuffer = new byte[1024];
				int len = 0;
				try {
					// The whole blob is collected first, so a character split across two chunks
					// is decoded whole.
					while ((len = is.read(blobBuffer)) != -1) {
						blobBytes.write(blobBuffer, 0, len);
					}
				} catch (IOException e) {
		            log.error("exception, message=[" + e.getMessage() + "]", e);
		            // The IOException is rethrown after logging, and the finally below still
		            // closes the stream; a failure in that close is only logged.
		            throw e;
				} finally {
					try {
						is.close();
					} catch (IOException e) {
			            log.error("exception, message=[" + e.getMessage() + "]", e);
					}
				}
						
			} catch (SQLException e) {
	            log.error("exception, message=[" + e.getMessage() + "]", e);
	            throw e;
			}
			// An empty charSet means the blob is decoded with the platform default charset. This
			// is the default, since the field starts as "".
			if("".equals(this.getCharSet()))
			{
				log.info(" charset is '' ");
				// The ByteArrayOutputStream decodes all collected bytes at once here, with no size
				// limit on what was collected.
				return blobBytes.toString();
			}
			else
			{
				log.info(" charset is "+ this.getCharSet());
				try {
					// The blob is decoded with charSet. If charSet is not supported, this is logged
					// and control reaches the getString call below, which reads the blob instead.
					rtnValue = blobBytes.toString(this.getCharSet());
					return rtnValue;
				} catch (UnsupportedEncodingException e) {
		            log.error("exception, message=[" + e.getMessage() + "]", e);
				}
			}
		}
		// Non-blob columns arrive here directly, as do blob columns when charSet names an
		// unsupported encoding; an SQLException is logged and rethrown so the RTS methods can turn
		// it into null or DAOException.
		try {
			rtnValue = rowSet.getString(i);
		} catch (SQLException e) {
            log.error("exception, message=[" + e.getMessage() + "]", e);
            throw e;
		}
		return rtnValue;
	}
}
