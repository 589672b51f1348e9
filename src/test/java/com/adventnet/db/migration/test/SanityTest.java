/*
 * Exercises the migration sanity test end to end. Before each test, two H2 file databases,
 * "source" and "copy", get identical tables and rows, plus a properties file pointing at both. Two
 * tests run RunSanityTest in a child JVM and check its exit status and printed lines; one first
 * changes a row in copy. A third applies SanityTestHandlerImpl to a hand-built query and checks
 * the joins and sort columns it leaves.
 */
package com.adventnet.db.migration.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;

public class SanityTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File props;

	@Before
	public void createDatabases() throws Exception
	{
		// Both databases get the same data, so any difference is one a test introduces. Rows go in
		// out of key order (11 before 10, 2 before 1), so the comparison only passes if sorting
		// lines them up.
		for (String db : new String[] {"source", "copy"})
		{
			execute(db, "CREATE TABLE \"UIComponent\" (NAME_NO INT PRIMARY KEY, NAME VARCHAR(20))",
				"CREATE TABLE \"ViewConfiguration\" (VIEWNAME_NO INT PRIMARY KEY, VIEWNAME VARCHAR(20), COMPONENTNAME INT)",
				"CREATE TABLE \"WebViewConfig\" (VIEWNAME INT PRIMARY KEY, TITLE VARCHAR(20))",
				"CREATE TABLE \"Note\" (ID INT, TEXT VARCHAR(20))",
				"INSERT INTO \"UIComponent\" VALUES (1, 'Table')",
				"INSERT INTO \"ViewConfiguration\" VALUES (10, 'Users', 1), (11, 'Plain', NULL)",
				"INSERT INTO \"WebViewConfig\" VALUES (11, 'Plain view'), (10, 'All users')",
				"INSERT INTO \"Note\" VALUES (2, 'second'), (1, 'first')");
		}
		// Only url and username lines are written for each prefix; no password key is present.
		props = folder.newFile("db.properties");
		try (FileWriter writer = new FileWriter(props))
		{
			for (String db : new String[] {"source", "copy"})
			{
				// TemporaryFolder is new for every test method, so each test starts from freshly
				// created database files.
				writer.write(db + ".url=jdbc:h2:" + new File(folder.getRoot(), db).getPath() + "\n" + db + ".username=sa\n");
			}
		}
	}

	@Test
	public void matchingDatabasesExitZero() throws Exception
	{
		String output = runSanityTest(0);
		assertTrue(output, output.contains("WebViewConfig :: source rows 2, copy rows 2 :: OK"));
		assertTrue(output, output.contains("ViewConfiguration :: source rows 2, copy rows 2 :: OK"));
	}

	@Test
	public void differingRowExitsMinusOneNamingTheTable() throws Exception
	{
		// Only copy changes; in ID order the changed row is the second one.
		execute("copy", "UPDATE \"Note\" SET TEXT = 'changed' WHERE ID = 2");
		// 255 is how an exit status of -1 appears to the parent process, since exit statuses are
		// taken modulo 256.
		String output = runSanityTest(255);
		// Note has no primary key, so rows are sorted by ID then TEXT, and the row with ID 2 is
		// reported as row 2.
		assertTrue(output, output.contains("Note :: source rows 2, copy rows 2 :: row 2 differs: source [2, second], copy [2, changed]"));
		assertTrue(output, output.contains("rows differ in tables [Note]"));
	}

	@Test
	public void menuAndMenuItemIsSortedByTheParentsUniqueKeys()
	{
		SelectQuery query = new SelectQuery("MenuAndMenuItem");
		query.addSortColumn(new SortColumn(Column.getColumn("MenuAndMenuItem", "MENUID"), true));
		query.addSortColumn(new SortColumn(Column.getColumn("MenuAndMenuItem", "MENUITEMID"), true));
		// No database is involved here. The assertions show the handler replacing the original two
		// sort columns with the joined parents' key columns, keeping MenuAndMenuItem.MENUID last
		// and adding two joins.
		new SanityTestHandlerImpl().preInvokeForSelectSQL("MenuAndMenuItem", query);

		List<String> sortColumns = new ArrayList<>();
		for (SortColumn sortColumn : query.getSortColumns())
		{
			sortColumns.add(sortColumn.getColumn().getTableAlias() + "." + sortColumn.getColumn().getColumnName());
		}
		assertEquals("[Menu.MENUID, MenuItem.MENUITEMID, MenuAndMenuItem.MENUID]", sortColumns.toString());
		assertEquals(2, query.getJoins().size());
		Join menu = query.getJoins().get(1);
		assertEquals("Menu", menu.getReferencedTableName());
		assertArrayEquals(new String[] {"MENUID"}, menu.getBaseColumns());
		assertArrayEquals(new String[] {"MENUID_NO"}, menu.getReferencedColumns());
		assertEquals(Join.INNER_JOIN, menu.getJoinType());
	}

	private void execute(String db, String... sqls) throws Exception
	{
		// The URL has the same form as the one in the properties file, so the test and the child
		// process open the same files.
		try (Connection conn = DriverManager.getConnection("jdbc:h2:" + new File(folder.getRoot(), db).getPath(), "sa", ""); Statement stmt = conn.createStatement())
		{
			for (String sql : sqls)
			{
				stmt.execute(sql);
			}
		}
	}

	private String runSanityTest(int exitCode) throws Exception
	{
		// The child uses the same java binary and classpath, with arguments "copy" and the
		// properties path; stderr is merged so exception messages appear in the captured output.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			RunSanityTest.class.getName(), "copy", props.getPath()).redirectErrorStream(true).start();
		// All output is read before waitFor, so the child can't stall on a full pipe.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The output is used as the assertion message, so a wrong exit status shows what the child
		// printed.
		assertEquals(output, exitCode, process.waitFor());
		return output;
	}
}
