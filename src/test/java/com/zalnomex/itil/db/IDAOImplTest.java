/*
 * Checks the DAO that keeps one open connection between start and end: commit and rollback,
 * batches, queries limited to named fields, stored-procedure calls, and failure after end. Each
 * test starts on DEFAULT with a freshly made table and ends the connection afterwards.
 */
package com.zalnomex.itil.db;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnomex.itil.exception.DAOException;

import java.sql.CallableStatement;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IDAOImplTest {

	private static final String INSERT = "INSERT INTO idao_test (name, city) VALUES (?, ?)";

	private final IDAOImpl dao = new IDAOImpl();

	@BeforeEach
	void start() throws DAOException {
		dao.start("DEFAULT", 0);
		dao.executeUpdate("DROP TABLE IF EXISTS idao_test", null);
		dao.executeUpdate("CREATE TABLE idao_test (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(20), city VARCHAR(20))", null);
	}

	@AfterEach
	void end() throws DAOException {
		dao.end();
	}

	private int count() throws DAOException {
		return dao.executeQuery("SELECT name FROM idao_test", null, new String[] {"name"}).size();
	}

	@Test
	void rollbackDropsAndCommitKeepsRows() throws DAOException {
		// Starting again with false makes the insert wait for commit, so the rollback leaves the
		// table empty.
		dao.start("DEFAULT", 0, false);
		dao.executeUpdate(INSERT, new String[] {"a", "x"});
		dao.rollback();
		assertEquals(0, count());
		// The key is 2, since the rolled-back insert already used 1.
		assertEquals(2, dao.executeUpdate(INSERT, new String[] {"b", "y"}, true));
		dao.commit();
		// Ending and starting anew shows that the committed row stayed.
		dao.end();
		dao.start("DEFAULT", 0);
		assertEquals(1, count());
	}

	@Test
	void batchCallAndFieldQuery() throws Exception {
		assertArrayEquals(new int[] {1, 1}, dao.executeBatch(INSERT, new String[][] {{"a", "x"}, {"b", null}}));
		// Only the asked fields appear, and the null city reads back as an empty string.
		assertEquals(List.of(Map.of("name", "b", "city", "")),
				dao.executeQuery("SELECT * FROM idao_test WHERE id = ?", new String[] {"2"}, new String[] {"name", "city"}));

		dao.executeUpdate("DROP PROCEDURE IF EXISTS idao_count", null);
		dao.executeUpdate("CREATE PROCEDURE idao_count(OUT n INT) SELECT COUNT(*) INTO n FROM idao_test", null);
		// try-with-resources closes the statement. The procedure counts the two rows added by the
		// batch.
		try (CallableStatement call = dao.prepareCall("{call idao_count(?)}")) {
			call.registerOutParameter(1, Types.INTEGER);
			call.execute();
			assertEquals(2, call.getInt(1));
		}
	}

	@Test
	void callsAfterEndFailUntilStart() throws DAOException {
		dao.end();
		DAOException e = assertThrows(DAOException.class, () -> dao.executeQuery("SELECT 1", null));
		assertEquals("exception, message=[connection is null]", e.getMessage());
		assertThrows(DAOException.class, () -> dao.executeUpdate("SELECT 1", null));
		assertThrows(DAOException.class, () -> dao.prepareCall("{call idao_count(?)}"));
		// start() with no arguments reconnects, and the table made before the test is still there,
		// empty.
		dao.start();
		assertEquals(0, count());
	}
}
