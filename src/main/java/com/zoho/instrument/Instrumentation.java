/*
 * Holds a process-wide flag that initialize sets and never clears; it is volatile so other threads
 * see the change. monitoringRequired reads the system property on every call, so setting it takes
 * effect at once, as InstrumentFilterTest relies on.
 */
package com.zoho.instrument;

import com.zoho.conf.Configuration;

public class Instrumentation
{
	private static volatile boolean initialized;

	public static void initialize()
	{
		initialized = true;
	}

	public static boolean isInitialized()
	{
		return initialized;
	}

	/**
	* On, unless the setting instrument.monitoring.required says false.
	*/
	public static boolean monitoringRequired()
	{
		return Configuration.getBoolean("instrument.monitoring.required", "true");
	}
}
