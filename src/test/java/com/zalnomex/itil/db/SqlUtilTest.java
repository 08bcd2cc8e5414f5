/*
 * Checks the SQL text builders. It covers filling placeholders with quoted values, LIMIT clauses,
 * and select, insert, update and delete statements built from a column map. It also runs a
 * prepared insert and update on the DEFAULT database.
 */
package com.zalnomex.itil.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SqlUtilTest {

	@Test
	void realSqlQuotesAndEscapesParameters() {
		// Single quotes and backslashes are doubled inside the quotes, and a null value becomes
		// ''.
		assertEquals("SELECT * FROM t WHERE a='x''y' AND b='c:\\\\d' AND c=''",
				SqlUtil.getRealSQL("SELECT * FROM t WHERE a=? AND b=? AND c=?", new String[] {"x'y", "c:\\d", null}));
		assertEquals("SELECT 1", SqlUtil.getRealSQL("SELECT 1", null));
	}

	@Test
	void pagingClampsPageAndRows() {
		// Page 3 of 20 rows starts at (3 - 1) * 20 = 40. Page 0 starts at 0 and 1001 rows become
		// 20, while the offset form passes -5 and 0 unchanged.
		assertEquals("s LIMIT 40,20", SqlUtil.getPagingSQL("s", 3, 20));
		assertEquals("s LIMIT 0,20", SqlUtil.getPagingSQL("s", 0, 1001));
		assertEquals("s LIMIT -5,0", SqlUtil.getPagingSQLByOffset("s", -5, 0));
	}

	@Test
	void buildsStatementText() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("id", 5);
		map.put("name", "o'k");
		map.put("skip", null);
		assertEquals("select id,name from t where `id`=5 ", SqlUtil.buildSelectSql("t", map, new String[] {"id", "name"}, new String[] {"id"}, false));
		assertEquals("select * from t", SqlUtil.buildSelectSql("t", map, null, null, true));
		// The null entry skip is left out, the number stays bare, and o'k is quoted with its quote
		// doubled.
		assertEquals("insert into t (`id`,`name`) values(5,'o''k')", SqlUtil.buildInsertSql("t", map, null, false));
		// In prepared form, id is named in both arrays and appears only in the where clause, so
		// name is the only set column.
		assertEquals("update t set `name`=? where `id`=? ", SqlUtil.buildUpdateSql("t", map, new String[] {"id"}, new String[] {"id"}, true));
		assertEquals("delete from t where `id`=5 and `name`='o''k' ", SqlUtil.buildDeleteSql("t", map, new String[] {"id", "name"}, false));
	}

	@Test
	void preparedInsertAndUpdateRunAgainstDatabase() {
		BaseDBDAO dao = new BaseDBDAO();
		dao.executeUpdate("DEFAULT", "DROP TABLE IF EXISTS sql_test", null);
		dao.executeUpdate("DEFAULT", "CREATE TABLE sql_test (id INT PRIMARY KEY, name VARCHAR(20))", null);
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("id", "7");
		map.put("name", "it's");
		// Values bind in map order for the insert, and for the update the set values come before
		// the where values.
		assertEquals(1, dao.executeUpdate("DEFAULT", SqlUtil.buildInsertSql("sql_test", map, null, true), new String[] {"7", "it's"}));
		assertEquals(1, dao.executeUpdate("DEFAULT", SqlUtil.buildUpdateSql("sql_test", map, new String[] {"id"}, new String[] {"id"}, true),
				new String[] {"new's", "7"}));
		assertEquals(List.of(Map.of("id", "7", "name", "new's")), dao.executeQueryRTS("DEFAULT", "SELECT id, name FROM sql_test", null));
	}
}
