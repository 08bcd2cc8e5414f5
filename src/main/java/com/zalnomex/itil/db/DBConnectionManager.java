/*
 * Loads named database connection entries from db-connections.xml, read through ResourceUtils, and
 * keeps them in a name-keyed map behind one lazily created instance. Digester builds the manager
 * from the root element and one DBConnectionItem for each connection element. It fills each item
 * from its child elements' text and then passes the item to addItem. DAOFactory reads entries back
 * by name through getConnection.
 */
package com.zalnomex.itil.db;

import com.zalnomex.itil.log.Logger;
import com.zalnomex.itil.resource.ResourceUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.digester.Digester;

/**
 * 设置管理数据库连接  无构造方法
 * 
 *
 */
public class DBConnectionManager {

	private static Logger log = Logger.getLogger("com.zalnomex.itil");

	/**
	 * Stays null until the first addItem, which runs only when the file holds at least one
	 * connection element.
	 */
	private Map<String,DBConnectionItem> dbConnectionMap;
	
	private static DBConnectionManager instance;
	
	public void addItem(DBConnectionItem connectionItem) {
        if (null == dbConnectionMap) {
        	dbConnectionMap = new HashMap<String,DBConnectionItem>();
        }
        // Keyed by the name exactly as read; a later entry with the same name replaces the earlier
        // one.
        dbConnectionMap.put(connectionItem.getName(), connectionItem);
    }
	
	
	protected DBConnectionItem getConnection(String connectionName){
		
		// Null, empty or blank names give null, which DAOFactory turns into a DAOException.
		if(connectionName == null || connectionName.trim().length() < 1)
			return null;
		
		// Lookups ignore surrounding spaces, so " DEFAULT " finds the entry stored as "DEFAULT".
		connectionName = connectionName.trim();

		if(!dbConnectionMap.containsKey(connectionName))
			return null;
		
		return dbConnectionMap.get(connectionName); 
	}
	
	public static DBConnectionManager getInstance() {
		
		// The first call parses the file; a parse failure throws before the assignment and leaves
		// instance null, so the next call tries again.
		if (null == instance) {
			instance = DBConnectionManager.parse();
		}
		return instance;
	}
	
	
	private static DBConnectionManager parse() {
		return parse("db-connections.xml");
    }
    
    
    private static DBConnectionManager parse(String source) {

        Digester digester = new Digester();
        digester.setValidating(false);
        // Digester builds the root object with the no-argument constructor, and the class declares
        // no other constructor.
        digester.addObjectCreate("db-connections", DBConnectionManager.class);
        digester.addObjectCreate("db-connections/connection", DBConnectionItem.class);
		// With zero parameters, each of these rules passes the element's body text as the only
		// argument to the setter on the item at the top of Digester's stack.
		digester.addCallMethod("db-connections/connection/name",  "setName", 0);
		digester.addCallMethod("db-connections/connection/jndi",  "setJndi", 0);
        digester.addCallMethod("db-connections/connection/url", "setUrl", 0);
        digester.addCallMethod("db-connections/connection/driver", "setDriver", 0);
        digester.addCallMethod("db-connections/connection/user", "setUser", 0);
        digester.addCallMethod("db-connections/connection/password", "setPassword", 0);
		digester.addCallMethod("db-connections/connection/max-active",  "setMaxActive", 0);
		digester.addCallMethod("db-connections/connection/max-idle",  "setMaxIdle", 0);
		digester.addCallMethod("db-connections/connection/max-wait",  "setMaxWait", 0);
		digester.addCallMethod("db-connections/connection/min-idle",  "setMinIdle", 0);
		digester.addCallMethod("db-connections/connection/validation-query",  "setValidationQuery", 0);

        // When a connection element closes, the finished item is passed to addItem on the manager
        // beneath it on the stack.
        digester.addSetNext("db-connections/connection", "addItem");

        if (null == source) {
            source = "db-connections.xml";
        }

        Reader reader = null;
        
        try {
            reader = ResourceUtils.getResourceAsReader(source);
            
            if (log.isDebugEnabled()) {
            	
                log.debug("begin parse, source=[" + source + "]");
            }
            
            // parse returns the root object, which is the manager built for the db-connections
            // element.
            DBConnectionManager  connectionManager = (DBConnectionManager)digester.parse(reader);
            
            if (log.isDebugEnabled()) {
            	
                log.debug("end parse, source=[" + source + "]");
           }

            return connectionManager;
        } catch (Exception e) {
        	
            log.error("find exception while parsing, source=[" + source + "]");
            
            // The error is wrapped in an unchecked exception, so getInstance needs no throws
            // clause; the original exception is kept as the cause.
            throw new RuntimeException("find exception while parsing, source=[" + source + "]", e);
        } finally {
            // Close errors are only logged, so they never replace the parse result or the
            // exception already thrown.
            if (null != reader) {
                try {
					reader.close();
				} catch (IOException e) {
					log.error("close reader error", e);
				}
            }
        }
    }
}
