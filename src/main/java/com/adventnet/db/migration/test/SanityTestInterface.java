/*
 * A single-operation contract: run a sanity test for a named data source, given a properties file
 * path.
 */
package com.adventnet.db.migration.test;

public interface SanityTestInterface
{
	public void runSanityTest(String dsName, String dbPropsPath) throws Exception;
}
