/*
 * Checks that a migrated database holds the same rows as its source. runSanityTest opens both
 * databases from property prefixes and lists the source's tables. For each table it builds a
 * SelectQuery with every column, sorted by primary key, and lets SanityTestHandlerImpl adjust it;
 * the test shows this adjustment adding joins and sort columns. compareTable renders the query
 * separately for each connection through getSQL, walks both result sets in step and prints one
 * line per table through ConsoleOut. Differing tables are gathered and reported in one exception
 * after both connections are closed.
 */
package com.adventnet.db.migration.util;

import com.adventnet.db.migration.test.SanityTestHandlerImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.mfw.ConsoleOut;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.TreeMap;

public class DBMigrationUtil
{
	/**
	* Compares every table of the source database (properties "source.*") with the same table of the
	* migrated database (properties "<dsName>.*"), row by row in primary key order.
	*/
	public static void runSanityTest(String dsName, Properties props) throws Exception
	{
		List<String> differingTables = new ArrayList<>();
		// The target is read with the dsName prefix, so the properties need "<dsName>.url" and
		// "<dsName>.username" beside the "source.*" keys; try-with-resources closes both
		// connections before any failure is thrown.
		try (Connection source = getConnection(props, "source"); Connection target = getConnection(props, dsName))
		{
			List<String> tables = new ArrayList<>();
			// Tables come from the source only, so a table present just in the target is never
			// compared; "%" matches every table name in the source's current catalog and schema.
			try (ResultSet rs = source.getMetaData().getTables(source.getCatalog(), source.getSchema(), "%", new String[]{"TABLE"}))
			{
				while (rs.next())
				{
					tables.add(rs.getString("TABLE_NAME"));
				}
			}
			SanityTestHandlerImpl handler = new SanityTestHandlerImpl();
			for (String table : tables)
			{
				SelectQuery query = getSelectQuery(source, table);
				// The handler runs before the query is turned into SQL, so any join or sort column
				// it adds reaches both databases.
				handler.preInvokeForSelectSQL(table, query);
				// Failures are collected rather than thrown here, so every table is still compared
				// and gets its printed line.
				if (!compareTable(source, target, dsName, query))
				{
					differingTables.add(table);
				}
			}
		}
		if (!differingTables.isEmpty())
		{
			throw new Exception("Sanity test failed, rows differ in tables " + differingTables);
		}
	}

	private static Connection getConnection(Properties props, String prefix) throws SQLException
	{
		return DriverManager.getConnection(props.getProperty(prefix + ".url"), props.getProperty(prefix + ".username"), props.getProperty(prefix + ".password"));
	}

	private static SelectQuery getSelectQuery(Connection conn, String table) throws SQLException
	{
		SelectQuery query = new SelectQuery(table);
		DatabaseMetaData metaData = conn.getMetaData();
		// A null column pattern doesn't narrow the search, and JDBC returns columns in ordinal
		// position order, so the select list follows the table's own column order.
		try (ResultSet rs = metaData.getColumns(conn.getCatalog(), conn.getSchema(), table, null))
		{
			while (rs.next())
			{
				query.addSelectColumn(Column.getColumn(table, rs.getString("COLUMN_NAME")));
			}
		}
		// getPrimaryKeys results are ordered by column name, so a TreeMap keyed on KEY_SEQ
		// restores the key's own order; a key (B seq 1, A seq 2) arrives as A, B and is sorted B,
		// A.
		TreeMap<Integer, Column> pkColumns = new TreeMap<>();
		try (ResultSet rs = metaData.getPrimaryKeys(conn.getCatalog(), conn.getSchema(), table))
		{
			while (rs.next())
			{
				pkColumns.put(rs.getInt("KEY_SEQ"), Column.getColumn(table, rs.getString("COLUMN_NAME")));
			}
		}
		// Without a primary key every selected column becomes a sort column, so both sides still
		// order rows alike; the test's Note table sorts by ID, then TEXT.
		for (Column column : pkColumns.isEmpty() ? query.getSelectColumns() : pkColumns.values())
		{
			query.addSortColumn(new SortColumn(column, true));
		}
		return query;
	}

	private static boolean compareTable(Connection source, Connection target, String dsName, SelectQuery query) throws SQLException
	{
		// The SQL is built once per connection because each database may report a different
		// identifier quote string.
		try (Statement sourceStmt = source.createStatement(); ResultSet sourceRs = sourceStmt.executeQuery(getSQL(source, query));
			Statement targetStmt = target.createStatement(); ResultSet targetRs = targetStmt.executeQuery(getSQL(target, query)))
		{
			// getRow reads positions 1 to columnCount, which match the SELECT list getSQL writes
			// from the same select columns.
			int columnCount = query.getSelectColumns().size();
			int sourceCount = 0;
			int targetCount = 0;
			String difference = null;
			boolean sourceNext = sourceRs.next();
			boolean targetNext = targetRs.next();
			// The walk goes on until both sides run out, even after a difference, so both row
			// counts are complete.
			while (sourceNext || targetNext)
			{
				List<String> sourceRow = sourceNext ? getRow(sourceRs, columnCount) : null;
				List<String> targetRow = targetNext ? getRow(targetRs, columnCount) : null;
				// Only the first difference is kept; a missing row shows as null, so with 3 source
				// and 2 target rows the third pass records "row 3 differs: source [...], copy
				// null".
				if (difference == null && (sourceRow == null || !sourceRow.equals(targetRow)))
				{
					// Both counters are equal while both sides still have rows; max covers the
					// passes where one side has already ended, and +1 makes the number 1-based.
					difference = "row " + (Math.max(sourceCount, targetCount) + 1) + " differs: source " + sourceRow + ", " + dsName + " " + targetRow;
				}
				if (sourceNext)
				{
					sourceCount++;
					sourceNext = sourceRs.next();
				}
				if (targetNext)
				{
					targetCount++;
					targetNext = targetRs.next();
				}
			}
			// SanityTest looks for this exact format, e.g. "Note :: source rows 2, copy rows 2 ::
			// OK".
			ConsoleOut.println(query.getTableName() + " :: source rows " + sourceCount + ", " + dsName + " rows " + targetCount + " :: " + (difference == null ? "OK" : difference));
			return difference == null;
		}
	}

	private static List<String> getRow(ResultSet rs, int columnCount) throws SQLException
	{
		List<String> row = new ArrayList<>();
		for (int i = 1; i <= columnCount; i++)
		{
			// Values are compared as strings from getString, so SQL NULL becomes null and two
			// nulls count as equal under List.equals.
			row.add(rs.getString(i));
		}
		return row;
	}

	private static String getSQL(Connection conn, SelectQuery query) throws SQLException
	{
		// JDBC reports a single space when quoting isn't supported; trimming turns it into an
		// empty string so names go out unquoted.
		String quote = conn.getMetaData().getIdentifierQuoteString().trim();
		StringJoiner sql = new StringJoiner(", ", "SELECT ", "");
		for (Column column : query.getSelectColumns())
		{
			sql.add(quote(quote, column.getTableAlias(), column.getColumnName()));
		}
		// Columns are qualified by table alias, so each alias must be the base table's name or the
		// name of a joined table.
		StringBuilder from = new StringBuilder(" FROM ").append(quote + query.getTableName() + quote);
		for (Join join : query.getJoins())
		{
			// Any join type other than INNER_JOIN is written as LEFT OUTER JOIN.
			from.append(join.getJoinType() == Join.INNER_JOIN ? " INNER JOIN " : " LEFT OUTER JOIN ").append(quote + join.getReferencedTableName() + quote);
			// Base and referenced columns are paired by index, so the referenced array must be at
			// least as long as the base array.
			for (int i = 0; i < join.getBaseColumns().length; i++)
			{
				from.append(i == 0 ? " ON " : " AND ").append(quote(quote, join.getBaseTableName(), join.getBaseColumns()[i]))
					.append(" = ").append(quote(quote, join.getReferencedTableName(), join.getReferencedColumns()[i]));
			}
		}
		// setEmptyValue drops the whole ORDER BY clause when there are no sort columns.
		StringJoiner orderBy = new StringJoiner(", ", " ORDER BY ", "").setEmptyValue("");
		for (SortColumn sortColumn : query.getSortColumns())
		{
			orderBy.add(quote(quote, sortColumn.getColumn().getTableAlias(), sortColumn.getColumn().getColumnName()) + (sortColumn.isAscending() ? " ASC" : " DESC"));
		}
		// For Note with quote " this yields SELECT "Note"."ID", "Note"."TEXT" FROM "Note" ORDER BY
		// "Note"."ID" ASC, "Note"."TEXT" ASC.
		return sql + from.toString() + orderBy;
	}

	private static String quote(String quote, String table, String column)
	{
		return quote + table + quote + "." + quote + column + quote;
	}
}
