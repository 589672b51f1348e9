/*
 * Stand-in for the versioning framework's patch types, a dependency that no registry serves.
 */
package com.zoho.versioning;

public enum PatchType
{
	SAME, MAJOR, MINOR, MAINTENANCE, LOWER
}
