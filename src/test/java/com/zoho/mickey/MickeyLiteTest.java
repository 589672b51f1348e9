/*
 * Tests that MickeyLite classifies version strings against its own version, which these assertions
 * treat as "4330", and compares versions as plain integers.
 */
package com.zoho.mickey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zoho.versioning.PatchType;

public class MickeyLiteTest
{
	private final MickeyLite mickey = new MickeyLite();

	@Test
	public void patchTypeOverTheCurrentVersion()
	{
		assertEquals(PatchType.SAME, mickey.getPatchType("4330"));
		assertEquals(PatchType.MAJOR, mickey.getPatchType("5330"));
		assertEquals(PatchType.MINOR, mickey.getPatchType("4430"));
		assertEquals(PatchType.MAINTENANCE, mickey.getPatchType("4331"));
		assertEquals(PatchType.LOWER, mickey.getPatchType("4000"));
		assertEquals(PatchType.LOWER, mickey.getPatchType("3430"));
		assertEquals(PatchType.LOWER, mickey.getPatchType("4321"));
		// "4340" gives MAINTENANCE, not MINOR, so a rise in the third digit still counts as
		// maintenance.
		assertEquals(PatchType.MAINTENANCE, mickey.getPatchType("4340"));
	}

	@Test
	public void compareOrdersPlainIntegers()
	{
		// "999" ranks below "4330" by numeric value, though it would sort after it as text.
		assertTrue(mickey.compare("999", "4330") < 0);
		assertTrue(mickey.compare("10000", "4330") > 0);
		assertEquals(0, mickey.compare("4330", "4330"));
	}

	@Test(expected = NumberFormatException.class)
	public void compareRefusesADottedVersion()
	{
		mickey.compare("1.0.0", "4330");
	}
}
