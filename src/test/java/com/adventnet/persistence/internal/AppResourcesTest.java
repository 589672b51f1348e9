/*
 * Sets five flag properties once before the tests run and never clears them, so both tests see the
 * same settings. One test checks that set values come through, including an upper-case TRUE and a
 * string-valued flag. The other checks fallbacks for five properties this class never sets.
 */
package com.adventnet.persistence.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class AppResourcesTest
{
	@BeforeClass
	public static void setFlags()
	{
		System.setProperty("process.removecolumn.instantly", "false");
		System.setProperty("sq.equals.ignore.columnorder", "false");
		System.setProperty("get.tabledefinition.for.any.tablenamecase", "true");
		// Upper-case "TRUE" must still read as true, as the assertion on USE_COLALIAS_IN_GROUP_BY
		// requires.
		System.setProperty("use.colalias.in.groupby", "TRUE");
		System.setProperty("join.rows.nullvalues.match", "true");
	}

	@Test
	public void setFlagsComeThrough()
	{
		// This flag is compared as the string "false", not parsed as a boolean.
		assertEquals("false", AppResources.PROCESS_REMOVE_COLUMN_INSTANTLY);
		assertFalse(AppResources.SQ_EQUALS_IGNORE_COLUMNORDER);
		assertTrue(AppResources.GET_TD_FOR_ANY_TABLENAME_CASE);
		assertTrue(AppResources.USE_COLALIAS_IN_GROUP_BY);
		assertTrue(AppResources.JOIN_ROWS_NULLVALUES_MATCH);
	}

	@Test
	public void unsetFlagsTakeTheirFallback()
	{
		// None of these five properties is set here, so the expected values are the fallbacks:
		// "all", then true twice, then false twice.
		assertEquals("all", AppResources.GET_DATAOBJECT_CLONE_EXTENT);
		assertTrue(AppResources.CLONE_ROWS_IN_MERGE_INCOMINGDO);
		assertTrue(AppResources.TREAT_EMPTYPK_ASNOCRITERIA);
		assertFalse(AppResources.HANDLE_EMPTYARRAY_FOR_INCRITERIA);
		assertFalse(AppResources.DROP_NOT_NULL_CONSTRAINT_FOR_REMOVED_NULLABLE_PK_COL);
	}
}
