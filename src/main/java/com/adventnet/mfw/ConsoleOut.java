/*
 * Writes one line to standard output; DBMigrationUtil prints its per-table results through it.
 */
package com.adventnet.mfw;

public class ConsoleOut
{
	public static void println(String line)
	{
		System.out.println(line);
	}
}
