/*
 * Builds SQL text as strings. One method inlines values into '?' placeholders, two append a
 * MySQL-style LIMIT offset,count clause, and the rest generate select, insert, update and delete
 * statements from a column-to-value map. Insert and update share buildSql, which writes into the
 * caller's buffer. Generated column names are wrapped in backticks, and in non-prepared mode
 * string values are quoted with backslashes and single quotes doubled. In prepared mode each
 * column gets a '?', and callers must bind values in the order the keys were written.
 */
package com.zalnomex.itil.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SqlUtil {
	/**每页最大行数*/
	protected static final int MAX_PAGE_ROWS = 1000;
	/**默认每页行数*/
	protected static final int DEFAULT_PAGE_ROWS = 20;


	/**
	 *  得到实际的SQL语句<br>
	 *  示例:SELECT * FROM T_USER WHERE USER_ID='SYSADM' AND ORG_ID='10001'<br><br>
	 *
	 * @param sql SQL主体语句
	 * @param params 设置参数值
	 * @return sql
	 */
	public static String getRealSQL(String sql,String[] params)
	{
		// Each '?' in sql, even one inside a quoted literal, takes the next element of params in
		// order; sql "a=? and b=?" with {"O'K", null} gives "a='O''K' and b=''", and more '?' than
		// params throws ArrayIndexOutOfBoundsException.
		StringBuffer sb = new StringBuffer();
		if(null != sql && null != params)
		{
			char[] temp = sql.toCharArray();
			int idx = 0;
			for(int i=0;i<temp.length;i++)
			{
				if(temp[i]=='?')
				{
					sb.append("'");
					if(null!=params[idx])
					{
						sb.append(params[idx].replace("\\", "\\\\").replace("'", "''"));
					}
					sb.append("'");
					idx++;
				}else
				{
					sb.append(temp[i]);
				}
			}
		}
		// With no params the text is returned unchanged; a null sql yields "".
		if(params == null && sql != null)
		{
			sb = new StringBuffer(sql);
		}
		return sb.toString();
	}


	/**
	 * 为SQL语句增加分页功能<br>
	 * 通用的分页方法<br><br>
	 * @param _sql SQL语句
	 * @param page 页码
	 * @param pageRows 每页显示的最大行数
	 * @return String
	 */
	public static String getPagingSQL(String _sql,int page,int pageRows)
	{
		// Page 3 with 20 rows gives offset (3-1)*20 = 40 and " LIMIT 40,20"; a page of 0 or less
		// counts as page 1, and rows outside 1..1000 fall back to 20.
		String rtn = _sql + " LIMIT ";
		if(page <= 0) page = 1;
		if(pageRows <= 0 || pageRows > MAX_PAGE_ROWS) pageRows = DEFAULT_PAGE_ROWS;
		int offSet = (page - 1) * pageRows;
		rtn += Integer.toString(offSet)+","+Integer.toString(pageRows);
		return rtn;
	}

	public static String getPagingSQLByOffset(String _sql,int offset,int pageRows)
	{
		// Unlike getPagingSQL, offset and pageRows are written exactly as given, with no range
		// checks.
		String rtn = _sql + " LIMIT ";
		rtn += offset+","+Integer.toString(pageRows);
		return rtn;
	}

	/**
	 * 生成简单的select语句，不做优化之用
	 * @param tableName 表名
	 * @param map 字段map
	 * @param isPrepared 是否是prepared statement
	 * @return sql
	 */
	public static String buildSelectSql(String tableName,Map<String,Object> map,String[] selectKeys,String[] filterKeys, boolean isPrepared){
		// Select keys are written as given, without backticks; null gives "*", and an empty array
		// leaves nothing between "select" and "from".
		StringBuffer sb =new StringBuffer();
		sb.append("select ");
		if (selectKeys != null) {
			for (String selectKey : selectKeys) {
				sb.append(selectKey);
				sb.append(",");
			}
			if (selectKeys.length > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
		} else {
			sb.append("*");
		}

		sb.append(" from "+tableName);

		// map is read only when isPrepared is false, so it may be null for prepared statements
		// that have filter keys.
		if (filterKeys != null) {
			sb.append(" where ");
			for (String filterKey : filterKeys) {
				sb.append(getFormatedFieldName(filterKey)).append("=");
				if (isPrepared) {
					sb.append("?");
				} else {
					sb.append(getFormatedFieldValue(map.get(filterKey)));
				}
				sb.append(" and ");
			}

			if(filterKeys.length > 0){
				// Removes "and " from the last " and ", leaving one trailing space; an empty
				// filter array keeps a bare " where ".
				sb.delete(sb.length()-4, sb.length());
			}
		}
		return sb.toString();

	}

	/**
	 * 生成简单的insert语句，不做优化之用
	 * @param tableName 表名
	 * @param map 字段map
	 * @param exceptKeys 字段数组，可为空
	 * @param isPrepared 是否是prepared statement
	 * @return sql
	 */
	public static String buildInsertSql(String tableName,Map<String,Object> map,String[] exceptKeys,boolean isPrepared){
		// Produces for example "insert into T (`a`,`b`) values(?,?)"; columns follow the map's key
		// iteration order.
		StringBuffer sb =new StringBuffer();
		sb.append("insert into "+tableName);
		sb.append(" (");
		buildSql(sb, tableName, map, exceptKeys,null,isPrepared,true);
		return sb.toString();

	}


	/**
	 * 生成简单的update语句，不做优化之用
	 * @param tableName 表名
	 * @param map 字段map
	 * @param filterKeys 字段数组，不可为空
	 * @param isPrepared 是否是prepared statement
	 * @return sql
	 */
	public static String buildUpdateSql(String tableName,Map<String,Object> map, String[] exceptKeys, String[] filterKeys,boolean isPrepared){
		// Produces for example "update T set `a`=?,`b`=? where `id`=?"; a filter key is also in
		// the set list unless it is listed in exceptKeys or its value is null.
		StringBuffer sb =new StringBuffer();
		sb.append("update "+tableName);
		sb.append(" set ");

		buildSql(sb, tableName, map, exceptKeys,filterKeys,isPrepared,false);

		return sb.toString();

	}

	/**
	 * 生成简单的delete语句，不做优化之用
	 * @param tableName 表名
	 * @param map 字段map
	 * @param filterKeys 字段数组，不可为空
	 * @param isPrepared 是否是prepared statement
	 * @return sql
	 */
	public static String buildDeleteSql(String tableName,Map<String,Object> map,String[] filterKeys,boolean isPrepared){
		StringBuffer sb =new StringBuffer();
		sb.append("delete from "+tableName);
		// With null filterKeys no where clause is added, so the statement applies to every row of
		// the table.
		if (filterKeys != null) {
			sb.append(" where ");
			for (String filterKey : filterKeys) {
				sb.append(getFormatedFieldName(filterKey)).append("=");
				if (isPrepared) {
					sb.append("?");
				} else {
					sb.append(getFormatedFieldValue(map.get(filterKey)));
				}
				sb.append(" and ");
			}

			if(filterKeys.length > 0){
				sb.delete(sb.length()-4, sb.length());
			}

		}
		return sb.toString();
	}

	/**
	 *
	 * @param sb 追加sql的缓冲区
	 * @param tableName 表名
	 * @param map 字段map
	 * @param exceptKeys 字段数组，可为空
	 * @param filterKeys 字段数组，不可为空
	 * @param isPrepared 是否是prepared statement
	 * @param isInsert 是否是insert语句
	 * @return sql
	 */
	private static String buildSql(StringBuffer sb,String tableName,Map<String,Object> map, String[] exceptKeys, String[] filterKeys,boolean isPrepared,boolean isInsert){

		// Appends to sb in place; the returned string is ignored by both callers, which read sb
		// instead.
		List<String> exceptKeyList =null;
		if (exceptKeys != null) {
			exceptKeyList = Arrays.asList(exceptKeys);
		}

		// Collects the kept keys once, so the value loop below and the insert column list use the
		// same order.
		Iterator<String> keyIt = map.keySet().iterator();
		List<String> keyList = new ArrayList<String>();
		while (keyIt.hasNext()) {
			String key = keyIt.next();
			/**
			 * a.排除不需要显示的字段
			 * b.字段赋值为null的不参与运算（不出现在sql语句中）
			 */
			if ((exceptKeyList != null && exceptKeyList.contains(key))
				|| map.get(key) == null) {
				//排除不需要显示的字段
				continue;
			}
			keyList.add(key);
			if (isInsert) {
				sb.append(getFormatedFieldName(key));
				sb.append(",");
			}
		}

		// Closes the column list; the trailing comma is dropped only when at least one column was
		// written.
		if (isInsert) {
			if (keyList.size() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			sb.append(")");
			sb.append(" values(");
		}

		// For prepared statements the '?' marks appear in keyList order, followed by the filter
		// keys' '?' marks for updates.
		for (String key : keyList) {
			if (isInsert) {
				if (isPrepared) {
					sb.append("?");
				} else {
					sb.append(getFormatedFieldValue(map.get(key)));
				}
			}else {
				if (isPrepared) {
					sb.append(getFormatedFieldName(key)).append("=");
					sb.append("?");
				} else {
					sb.append(getFormatedFieldName(key)).append("=");
					sb.append(getFormatedFieldValue(map.get(key)));
				}
			}
			sb.append(",");
		}

		// Removes the comma after the last value or assignment; with no kept keys nothing is
		// removed.
		if (keyList.size() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}

		if (isInsert) {
			sb.append(")");
		} else if (filterKeys != null) {
			sb.append(" where ");
			for (String filterKey : filterKeys) {
				sb.append(getFormatedFieldName(filterKey)).append("=");
				if (isPrepared) {
					sb.append("?");
				} else {
					sb.append(getFormatedFieldValue(map.get(filterKey)));
				}
				sb.append(" and ");
			}

			if (filterKeys.length > 0) {
				sb.delete(sb.length() - 4,
					sb.length());
			}

		}
		return sb.toString();
	}

	/**
	 * A null name becomes `null` through String.valueOf.
	 */
	private static String getFormatedFieldName(String fieldName){
		// 转义反引号，防止字段名注入
		return "`" + String.valueOf(fieldName).replace("`", "``") + "`";
	}

	private static String getFormatedFieldValue(Object fieldValue){
		if(fieldValue instanceof String ){
			// 转义反斜杠和单引号，防止SQL注入
			return "'" + ((String) fieldValue).replace("\\", "\\\\").replace("'", "''") + "'";
		}
		// Non-string values are written unquoted through string conversion: 5 gives 5, and null
		// gives the bare word null.
		return "" +fieldValue;
	}
}
