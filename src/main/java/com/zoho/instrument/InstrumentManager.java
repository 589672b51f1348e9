/*
 * Keeps one Request per thread. start creates a fresh one, get returns it (or null if none was
 * started) and finish removes it so a reused thread doesn't carry it over.
 */
package com.zoho.instrument;

public class InstrumentManager
{
	private static final ThreadLocal<Request> currentRequest = new ThreadLocal<>();

	public static void startInstrumentation()
	{
		currentRequest.set(new Request());
	}

	public static Request getCurrentRequest()
	{
		return currentRequest.get();
	}

	public static void finishInstrumentation()
	{
		currentRequest.remove();
	}
}
