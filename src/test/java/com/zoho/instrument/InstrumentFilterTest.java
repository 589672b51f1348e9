/*
 * Starts one Jetty server on a free port with InstrumentFilter on every path in front of a
 * servlet. The servlet answers 201, or sets 500 and throws for paths ending in "/fail". A handler
 * captures every message from Request's logger. The tests expect one log line per request, giving
 * URL and referrer without scheme or query, the chain header, status and any exception, and no
 * line when monitoring is switched off.
 */
package com.zoho.instrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class InstrumentFilterTest
{
	/**
	 * A copy-on-write list, because server threads add messages while the test thread reads them.
	 */
	private static final List<String> logged = new CopyOnWriteArrayList<>();
	private static Server server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		Logger.getLogger(Request.class.getName()).addHandler(new Handler()
		{
			public void publish(LogRecord record)
			{
				logged.add(record.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		});
		// Port 0 lets the OS pick a free port; port() reads back the one actually bound.
		server = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.addFilter(InstrumentFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addServlet(new ServletHolder(new HttpServlet()
		{
			protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException
			{
				if (request.getRequestURI().endsWith("/fail"))
				{
					// The status is set before throwing, so the logged line and the client both
					// show 500.
					response.setStatus(500);
					throw new ServletException("broken page");
				}
				response.setStatus(201);
			}
		}), "/*");
		server.setHandler(context);
		server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		server.stop();
	}

	@Before
	public void clear()
	{
		logged.clear();
		// Cleared before each test so a "false" left by nothingIsLoggedWhenMonitoringIsOff can't
		// silence later tests; the setting is read again on every call.
		System.clearProperty("instrument.monitoring.required");
	}

	@Test
	public void requestIsLogged() throws Exception
	{
		assertEquals(201, get("/page?x=1"));
		assertEquals(1, logged.size());
		String line = logged.get(0);
		assertTrue(line, line.startsWith("WEB_REQUEST url=localhost:" + port() + "/page referrer=example.com/from chain=a>b status=201 time="));
	}

	@Test
	public void failingRequestIsLoggedWithItsException() throws Exception
	{
		assertEquals(500, get("/fail"));
		assertEquals(1, logged.size());
		assertTrue(logged.get(0), logged.get(0).contains(" status=500 "));
		// The exception appears as Throwable.toString gives it: class name, colon, message.
		assertTrue(logged.get(0), logged.get(0).endsWith("exception=javax.servlet.ServletException: broken page"));
	}

	@Test
	public void nothingIsLoggedWhenMonitoringIsOff() throws Exception
	{
		System.setProperty("instrument.monitoring.required", "false");
		assertEquals(201, get("/page"));
		assertTrue(logged.isEmpty());
	}

	private static int port()
	{
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	private static int get(String path) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + port() + path).openConnection();
		// "referer" is the standard HTTP header spelling, and req-mi-chain supplies the chain
		// value "a>b".
		conn.setRequestProperty("referer", "http://example.com/from");
		conn.setRequestProperty("req-mi-chain", "a>b");
		return conn.getResponseCode();
	}
}
