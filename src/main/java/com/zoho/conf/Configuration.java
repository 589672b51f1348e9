package com.zoho.conf;

/**
* The settings are the JVM's system properties (-Dname=value).
*/
public class Configuration
{
	public static boolean getBoolean(String key, String fallback)
	{
		return Boolean.parseBoolean(System.getProperty(key, fallback));
	}

	public static boolean getBoolean(String key)
	{
		return getBoolean(key, "false");
	}
}
