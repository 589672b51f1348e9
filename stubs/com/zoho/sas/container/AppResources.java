/*
 * Stand-in for the hosting container's settings lookup, a host program that is not rebuilt here.
 * It reads the JVM's system properties (-Dname=value).
 */
package com.zoho.sas.container;

public class AppResources
{
	public static String getProperty(String key, String fallback)
	{
		return System.getProperty(key, fallback);
	}

	public static boolean getBoolean(String key)
	{
		return Boolean.parseBoolean(System.getProperty(key));
	}
}
