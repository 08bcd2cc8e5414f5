/*
 * Hands out JDBC connections by configured name and creates DAO objects from a class name.
 * getConnection looks up the named entry through DBConnectionManager. It tries the entry's JNDI
 * data source when one is set and otherwise falls back to a DBCP pool built from the same entry.
 * Pools are cached per name in a synchronized static map, so each name is built once and then
 * reused. The close helpers log SQL errors and never rethrow, so IDAOImpl can call them in finally
 * blocks without hiding the first exception.
 */
package com.zalnomex.itil.db;

import com.zalnomex.itil.exception.DAOException;
import com.zalnomex.itil.log.Logger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * 数据库连接及IDAO的工厂类
 * 
 *
 */
public class DAOFactory { 
    private static Logger log = Logger.getLogger("com.zalnomex.itil");
	
	
	/** 自己创建的datasource 池 */
	private static Map<String, BasicDataSource> selfDataSources = Collections.synchronizedMap(new HashMap<String, BasicDataSource>());
	
	/**
	 * 关闭连接
	 * @param connection
	 */
	protected static void closeConnection(Connection connection) {	 	
		 	// Null-safe and skips a connection that is already closed; for a connection drawn from
		 	// the DBCP pool, close hands it back to the pool.
		 	try {
				if (connection != null && !connection.isClosed()) {
					connection.close();
				}
			} catch (SQLException e) {
				// The failure is only logged, so a cleanup call never throws.
				log.error("commit exception, message=[" + e.getMessage() + "]", e);
			}
	}
	
	/**
	 * 关闭ResultSet
	 * @param resultSet
	 */
	protected static void closeResultSet(ResultSet resultSet) {
	 	// Same pattern as closeConnection: a null result set is ignored and close errors are
	 	// logged, not rethrown.
	 	try {
			if (resultSet != null) {
				resultSet.close();
			}
		} catch (SQLException e) {
			log.error("commit exception, message=[" + e.getMessage() + "]", e);
		}
	}
	
	/**
	 * 关闭Statement
	 * @param statement
	 */
	protected static void closeStatement(Statement statement) {
	 	try {
			if (statement != null) {
				statement.close();
			}
		} catch (SQLException e) {
			log.error("commit exception, message=[" + e.getMessage() + "]", e);
		}
	}
	
	
	/**
	 * 获得数据库连接
	 * 
	 * @param dbName  数据库连接名
	 * @return
	 * @throws DAOException
	 */
	public static Connection getConnection(String dbName) throws DAOException {

		// Only null is rejected here; a blank or unknown name passes on and ends at the throw at
		// the bottom, because DBConnectionManager returns no entry for it.
		if (null == dbName) {
			log.error("db name is null");
			throw new DAOException("db name is null");
		}
		// The first getInstance call in the process also parses db-connections.xml.
		DBConnectionManager connectionManager = DBConnectionManager.getInstance();

		DBConnectionItem connectionItem = connectionManager.getConnection(dbName);
		
		Connection connection = null;
		if (null != connectionItem) {
			String jndi = connectionItem.getJndi();
			// A JNDI name made only of spaces counts as absent, so an entry with jndi "  " goes
			// straight to the self-built pool.
			if (null != jndi && jndi.trim().length() > 0) {

				// 从jndi 配置里获取
				connection = getDataSourceConnection(jndi);
				if (log.isDebugEnabled()) {
					log.debug(" get " + dbName	+ " connetion by jndi[" + jndi + "] successfully ! ");
				}
				// 如果没有成功，则从file中获取
				if (null == connection) {
					// getDataSourceConnection returns null instead of throwing on any lookup or
					// connect failure, and that null is what sends control into this fallback.
					log.error("create " + dbName	+ " connection by jndi failed, trying get connectin from self datasource");
					try {
						// The fallback pool is keyed by the same dbName, so the entry needs its
						// url, driver, user and password as well for this to succeed.
						connection = getSelfDataSourceConnection(dbName);
						if (log.isDebugEnabled()) {
							log.debug(" get " + dbName	+ " connetion successfully ! ");
						}
					} catch (DAOException ex) {
						log.error("create " + dbName  + " connection failed,  [ " + ex.getMessage() + " ], check db config");
						throw ex;
					}
				}
			}else{// 如果没有jndi, 则从文件中直接获取
				try {
					connection = getSelfDataSourceConnection(dbName);
						
					if (log.isDebugEnabled()) {
						log.debug(" get " +	dbName + " connetion successfully ! ");
					}
				} catch (DAOException ex) {
					log.error("create " + dbName + " connection failed ,  [" + ex.getMessage() + " ]  , check db config");
					throw ex;
				}
			}
			
			// The caller owns the returned connection and releases it with closeConnection, as
			// IDAOImpl.end does.
			return connection;
		}
		log.error("create " + dbName + " connection failed, check db config");
		throw new DAOException("create " + dbName + " connection failed, check db config");
	}
	
	
	
	/**
	 * 获得默认数据库实例
	 * @return
	 * @throws DAOException
	 */
	protected static Connection getConnection() throws DAOException{
		// The configuration must contain a connection named DEFAULT; IDAOImpl.start uses this when
		// no database name is given.
		return getConnection("DEFAULT");
	}
	
	
	/**
	 * 获取IDAO
	 * @param daoClass IDAO类名
	 * @return
	 * @throws DAOException
	 */
	protected static IDAO getDAO(String daoClass) throws DAOException{
    	IDAO dao = null;

        try {
            // The class needs a public no-argument constructor and must implement IDAO; a missing
            // class, a failing constructor and a failed cast all land in the catch below and come
            // back as DAOException.
            dao = (IDAO) Class.forName(daoClass).newInstance();
    		if (log.isDebugEnabled()) {
    			log.debug(" get IDAO successfully ! ");
    		}
            return dao;
        } catch (Exception ex) {
            log.error("get dao failed, dao class=[" + daoClass + "] , msg: [ " + ex.getMessage() + " ]");
            throw new DAOException("get dao failed, dao class=[" + daoClass + "] , msg: [ " + ex.getMessage() + " ]");
        }
	}
	
	
	
	/**根据jndi 获得已经配置好的datasource 数据库连接
	 * @param jndi
	 * @return
	 * @throws DAOException
	 */
	protected static Connection getDataSourceConnection(String jndi) throws DAOException{

		Connection connection = null;
		try {
			// A new InitialContext is made on every call and closed right after the lookup; the
			// DataSource it returned stays usable afterwards.
			InitialContext context = new InitialContext();
			DataSource dataSource = (DataSource) context.lookup(jndi);
			context.close();
			connection = dataSource.getConnection();
		} catch (Exception e) {
			// Every failure, including a missing JNDI name or a wrong bound type, ends here and
			// leaves connection null.
			log.error("get connection from jndi failed, jndi=[" + jndi + "]", e);
		}

		return connection;
	}
	
	
	/**
	 * 返回配置文件里配置的 datasource 数据库连接
	 * @param dbName datasource 名
	 * @return
	 * @throws DAOException
	 */
	protected static Connection getSelfDataSourceConnection(String dbName) throws DAOException{

		Connection connection = null;

		//如果还没有创建数据源,则创建数据源,并放入数据源池中
		BasicDataSource dataSource = selfDataSources.get(dbName);
		// The pool is built on the first request for this name and reused on later calls, so the
		// entry's settings are read only once per process.
		if (null == dataSource) {
			DBConnectionManager connectionManager = DBConnectionManager.getInstance();

			// 根据connectionName 获得数据库连接的 配置item
			DBConnectionItem connectionItem = connectionManager.getConnection(dbName);
			// With getConnection as the caller this cannot happen, since it has already rejected
			// unknown names.
			if (null == connectionItem) {
				log.error("create datasource " + dbName + " failed");
				throw new DAOException("create datasource " + dbName + " failed");
			}
			//创建一个新的数据源
			BasicDataSource basicDataSource = new BasicDataSource(); 
			basicDataSource.setDriverClassName(connectionItem.getDriver());
			basicDataSource.setUsername(connectionItem.getUser());
			basicDataSource.setPassword(connectionItem.getPassword());
			basicDataSource.setUrl(connectionItem.getUrl());
			// The pool limits are copied straight from the entry; DBCP opens no physical
			// connection until the first getConnection below.
			basicDataSource.setMaxActive(connectionItem.getMaxActive());
			basicDataSource.setMaxIdle(connectionItem.getMaxIdle());
			basicDataSource.setMinIdle(connectionItem.getMinIdle());
			basicDataSource.setMaxWait(connectionItem.getMaxWait());
			basicDataSource.setValidationQuery(connectionItem.getValidationQuery());

			if (log.isDebugEnabled()){
				log.debug("create self datasource " + dbName + " success");
			}

			// put to pool; if another thread put one first, that one is kept and this unused one,
			// which has opened no connection yet, is dropped
			selfDataSources.putIfAbsent(dbName, basicDataSource);

		}
		
		
		// 尝试获得连接
		try {
			
			//从数据源中得到连接
			dataSource = selfDataSources.get(dbName);
			// The map is read again instead of using basicDataSource, so a thread that lost the
			// putIfAbsent race still draws from the single pool kept under this name.
			connection = dataSource.getConnection();
		} catch (SQLException e) {
			log.error("get connection " + dbName + " faied");
			// The SQL cause survives only as text in the message.
			throw new DAOException("get connection " + dbName + " faied, [ " + e.getMessage() + "  ] ");
		}
		
		return connection;
	}
	

}
