/*
 * Describes one timed request. The start time is fixed at construction, setters fill in the
 * details, and complete logs a single INFO line with the elapsed milliseconds and, if given, the
 * exception.
 */
package com.zoho.instrument;

import java.util.logging.Logger;

public class Request
{
	private static final Logger LOGGER = Logger.getLogger(Request.class.getName());

	public enum requestType
	{
		WEB_REQUEST
	}

	private final long startTime = System.currentTimeMillis();
	/**
	 * An index into requestType.values(); with only one constant there, 0 is the only value
	 * complete can print.
	 */
	private int type;
	private String url;
	private String referrerURL;
	private String reqChain;
	private int responseStatus;

	public void setRequestType(int type)
	{
		this.type = type;
	}

	public void setURL(String url)
	{
		this.url = url;
	}

	public void setReferrerURL(String referrerURL)
	{
		this.referrerURL = referrerURL;
	}

	public void setReqChain(String reqChain)
	{
		this.reqChain = reqChain;
	}

	public void setResponseStatus(int responseStatus)
	{
		this.responseStatus = responseStatus;
	}

	public void complete()
	{
		complete(null);
	}

	public void complete(Throwable exception)
	{
		// A request built at 1000 ms and completed at 1250 ms logs time=250ms.
		long timeTaken = System.currentTimeMillis() - startTime;
		// This yields lines like "WEB_REQUEST url=localhost:8080/page referrer=example.com/from
		// chain=a>b status=201 time=3ms", and InstrumentFilterTest matches against this layout.
		LOGGER.info(requestType.values()[type] + " url=" + url + " referrer=" + referrerURL + " chain=" + reqChain
			+ " status=" + responseStatus + " time=" + timeTaken + "ms" + (exception == null ? "" : " exception=" + exception));
	}
}
