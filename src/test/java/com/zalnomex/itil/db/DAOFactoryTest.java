/*
 * Checks that named connections come from the configuration. A padded name still finds DEFAULT,
 * UNBOUND_JNDI still gives a valid connection, and an unknown or null name throws DAOException.
 */
package com.zalnomex.itil.db;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnomex.itil.exception.DAOException;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class DAOFactoryTest {

	@Test
	void namedConnectionsFromConfiguration() throws Exception {
		try (Connection padded = DAOFactory.getConnection(" DEFAULT ");
				Connection unboundJndi = DAOFactory.getConnection("UNBOUND_JNDI")) {
			assertTrue(padded.isValid(2));
			assertTrue(unboundJndi.isValid(2));
		}
		assertThrows(DAOException.class, () -> DAOFactory.getConnection("UNKNOWN"));
		assertThrows(DAOException.class, () -> DAOFactory.getConnection(null));
	}
}
