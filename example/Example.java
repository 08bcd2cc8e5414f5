/*
 * Creates the example_user table on the DEFAULT connection when missing, inserts two users with
 * prepared statements built from column maps, and keeps the number each insert returns as that
 * row's id. It then selects the rows by those ids and prints id, name and city for each.
 */
import com.zalnomex.itil.db.BaseDBDAO;
import com.zalnomex.itil.db.SqlUtil;
import com.zalnomex.itil.log.Logger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Example: stores two users in the local database named DEFAULT in db-connections.xml, then reads
 * them back and prints them.
 */
public class Example {

	public static void main(String[] args) {
		Logger log = Logger.getLogger("example");
		BaseDBDAO dao = new BaseDBDAO();
		dao.executeUpdate("DEFAULT", "CREATE TABLE IF NOT EXISTS example_user"
				+ " (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(40), city VARCHAR(40))", null);

		String[][] users = {{"Alice", "Lyon"}, {"Bob", "Oslo"}};
		String[] ids = new String[users.length];
		for (int i = 0; i < users.length; i++) {
			// A LinkedHashMap keeps name before city, the same order as the values in users[i]
			// that are bound to the placeholders.
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("name", users[i][0]);
			row.put("city", users[i][1]);
			ids[i] = String.valueOf(dao.executeUpdate("DEFAULT", SqlUtil.buildInsertSql("example_user", row, null, true), users[i]));
			log.info("inserted " + users[i][0] + " with id " + ids[i]);
		}

		List<Map<String, String>> rows = dao.executeQueryRTS("DEFAULT",
				"SELECT id, name, city FROM example_user WHERE id IN (?, ?) ORDER BY id", ids);
		for (Map<String, String> row : rows) {
			System.out.println(row.get("id") + " " + row.get("name") + " " + row.get("city"));
		}
	}
}
