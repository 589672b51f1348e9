/*
 * Stand-in for the versioning framework's component contract, a dependency that no registry serves:
 * only the members that MickeyLite offers.
 */
package com.zoho.versioning;

public interface Component
{
	int compare(String v1, String v2);

	PatchType getPatchType(String compVersion);

	String name();

	String version();

	String description();

	String[] componentType();

	String[][] dependencies();
}
