/*
 * Wraps each HTTP request in an instrumentation record when instrumentation is initialized and
 * monitoring is required, and otherwise just passes the request down the chain. A monitored
 * request starts instrumentation, fills the current request record with its type, URL, referrer
 * and chain header, then runs the rest of the chain. Afterwards the response status is stored and
 * the record is completed, with the exception if one was thrown. The exception is then rethrown,
 * and instrumentation is always finished.
 */
package com.zoho.instrument;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InstrumentFilter implements Filter

{
static Logger out=Logger.getLogger(InstrumentFilter.class.getName());

public void init(FilterConfig conf) throws ServletException 
{
	Instrumentation.initialize();
}

public void doFilter(ServletRequest requests,ServletResponse responses,FilterChain chain) throws java.io.IOException,ServletException
{
	
	// Skips all recording when the library is uninitialized or monitoring is switched off.
	if((!Instrumentation.isInitialized())  || (Instrumentation.isInitialized() &&  (!Instrumentation.monitoringRequired()))){
		chain.doFilter(requests,responses);
	    return;
	}
	
	HttpServletRequest  request   = null;
	HttpServletResponse response  = null;
	Request             req = null;
	try{
	    request   = (HttpServletRequest)requests;
	    response  = (HttpServletResponse)responses;
	    
	    String urlString=request.getRequestURL().toString();
	    String referrerUrl=request.getHeader("referer");
	    String reqChain=request.getHeader("req-mi-chain");
	    
		InstrumentManager.startInstrumentation();
		
		req  = InstrumentManager.getCurrentRequest();
		req.setRequestType(Request.requestType.WEB_REQUEST.ordinal());
		req.setURL(urlString.replaceFirst("[a-z]*://",""));
		if(referrerUrl!=null)
			req.setReferrerURL(referrerUrl.replaceFirst("[a-z]*://",""));
		
		if(reqChain!=null)
		    req.setReqChain(reqChain);
		
		
		chain.doFilter(requests,responses);	

		setResponseStatus(req,responses);
		req.complete();
		
	}
	catch(java.io.IOException excp)
	{
		setResponseStatus(req,responses);
		req.complete(excp);
	    throw excp;
	}
	catch(ServletException excp)
	{
		setResponseStatus(req,responses);
		req.complete(excp);
	    throw excp;
	}
	catch(RuntimeException excp)
	{
		setResponseStatus(req,responses);
		req.complete(excp);
	    throw excp;
	}
	finally{


		// Runs on success and after every rethrown exception, so instrumentation started above is
		// always closed.
		InstrumentManager.finishInstrumentation();
		
	}
}

/**
 * Reads the status after the chain has run, so it holds the status the downstream code set.
 */
static void setResponseStatus(Request req,ServletResponse responses){
	HttpServletResponse response = (HttpServletResponse)responses;
	int responseStatus = response.getStatus();
	req.setResponseStatus(responseStatus);
}



public void destroy() 
{
}



}
