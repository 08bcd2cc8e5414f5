/*
 * Runs the DAO that takes a connection name against the DEFAULT database. It covers query results
 * as typed maps, string maps, row lists and per-statement batches, BLOB text decoding, how the
 * plain and Ex methods fail, update return values and a time limit.
 */
package com.zalnomex.itil.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnomex.itil.exception.DAOException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BaseDBDAOTest {

	private static final String INSERT = "INSERT INTO dao_test (name, data) VALUES (?, ?)";

	private final BaseDBDAO dao = new BaseDBDAO();

	/**
	 * The table is dropped and made again before each test, so auto-increment ids start at 1 and
	 * the id checks below hold.
	 */
	@BeforeEach
	void createTable() {
		dao.executeUpdate("DEFAULT", "DROP TABLE IF EXISTS dao_test", null);
		dao.executeUpdate("DEFAULT", "CREATE TABLE dao_test (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(20), data BLOB)", null);
	}

	@Test
	void queriesGiveRowsInEachForm() throws DAOException {
		dao.executeUpdate("DEFAULT", INSERT, new String[] {"a", "blob text"});
		dao.executeUpdate("DEFAULT", "INSERT INTO dao_test (name, data) VALUES ('b', NULL)", null);

		String byName = "SELECT id, name AS label FROM dao_test WHERE name = ?";
		List<Map<String, Object>> rows = dao.executeQuery("DEFAULT", byName, new String[] {"a"});
		// Keys are column labels, so the alias label appears instead of name, and id keeps its
		// integer type.
		assertEquals(List.of(Map.of("id", 1, "label", "a")), rows);
		assertEquals(rows, dao.executeQueryEx("DEFAULT", byName, new String[] {"a"}));

		// Here every value is a string: the BLOB comes back as text and SQL NULL as an empty
		// string.
		assertEquals(List.of(Map.of("name", "a", "data", "blob text"), Map.of("name", "b", "data", "")),
				dao.executeQueryRTS("DEFAULT", "SELECT name, data FROM dao_test ORDER BY id", null));
		assertEquals(List.of(List.of("1", "a"), List.of("2", "b")),
				dao.executeQueryRowSet("DEFAULT", "SELECT id, name FROM dao_test ORDER BY id", null).getVectorRow());
		// There is one list per statement, in order. Id 9 matches nothing and gives an empty list.
		assertEquals(List.of(List.of(Map.of("name", "b")), List.of()), dao.executeBatchQuery("DEFAULT",
				new String[] {"SELECT name FROM dao_test WHERE id = 2", "SELECT name FROM dao_test WHERE id = 9"}));
	}

	@Test
	void blobTextIsDecodedWholeWithTheCharSet() {
		// 1201 bytes in GBK, so the 1024-byte read splits a character.
		String text = "a" + "中".repeat(600);
		dao.executeUpdate("DEFAULT", "INSERT INTO dao_test (name, data) VALUES (?, CAST(CONVERT(? USING gbk) AS BINARY))",
				new String[] {"g", text});
		// The charset is set after the insert. The test expects it to decode the BLOB as a whole,
		// so the character split by the read still comes back intact.
		dao.setCharSet("GBK");
		assertEquals(List.of(Map.of("data", text)), dao.executeQueryRTS("DEFAULT", "SELECT data FROM dao_test", null));
	}

	@Test
	void badSqlGivesNullOrThrows() {
		String bad = "SELECT missing FROM dao_test";
		// Plain methods report failure as null, or as -1 for updates. The Ex methods,
		// executeQueryRowSet and executeBatchQuery throw DAOException instead.
		assertNull(dao.executeQuery("DEFAULT", bad, null));
		assertNull(dao.executeQueryRTS("DEFAULT", bad, null));
		assertThrows(DAOException.class, () -> dao.executeQueryEx("DEFAULT", bad, null));
		assertThrows(DAOException.class, () -> dao.executeQueryRTSEx("DEFAULT", bad, null));
		assertThrows(DAOException.class, () -> dao.executeQueryRowSet("DEFAULT", bad, null));
		assertThrows(DAOException.class, () -> dao.executeBatchQuery("DEFAULT", new String[] {bad}));
		assertEquals(-1, dao.executeUpdate("DEFAULT", "UPDATE dao_test SET missing = 1", null));
		assertThrows(DAOException.class, () -> dao.executeUpdateEx("DEFAULT", "UPDATE dao_test SET missing = 1", null));
	}

	@Test
	void updatesGiveGeneratedKeyOrRowCount() throws DAOException {
		// Inserts give the generated key, 1 then 2. With false as the fourth argument, the third
		// insert gives its row count, 1, and the update gives 3, one for each row changed.
		assertEquals(1, dao.executeUpdate("DEFAULT", INSERT, new String[] {"a", null}));
		assertEquals(2, dao.executeUpdateEx("DEFAULT", INSERT, new String[] {"b", null}));
		assertEquals(1, dao.executeUpdateEx("DEFAULT", INSERT, new String[] {"c", null}, false, 0));
		assertEquals(3, dao.executeUpdate("DEFAULT", "UPDATE dao_test SET name = ?", new String[] {"d"}));
	}

	@Test
	void updatePastItsTimeLimitFails() throws DAOException {
		dao.executeUpdate("DEFAULT", INSERT, new String[] {"a", null});
		long start = System.currentTimeMillis();
		// The final 1 is a time limit. Without it, the two SLEEP(3) updates on one row would take
		// at least 6 seconds, so finishing under 5000 ms shows both were stopped.
		assertEquals(-1, dao.executeUpdate("DEFAULT", "UPDATE dao_test SET name = SLEEP(3)", null, 1));
		assertThrows(DAOException.class,
				() -> dao.executeUpdateEx("DEFAULT", "UPDATE dao_test SET name = SLEEP(3)", null, true, 1));
		assertTrue(System.currentTimeMillis() - start < 5000);
	}
}
