/*
 * Builds a MickeyDataSource over an in-memory H2 database through a JBoss local managed connection
 * factory and a PoolConnectionManager created with 2. It checks that an open connection shows up
 * in the in-use count and info and disappears on close. It also checks that exhausting the pool
 * makes the "ConnectionDump" logger write its count and stack traces once, not on every refusal.
 */
package com.adventnet.ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.jboss.resource.adapter.jdbc.local.LocalManagedConnectionFactory;
import org.junit.Before;
import org.junit.Test;

import appserver.PoolConnectionManager;

public class MickeyDataSourceTest
{
	private MickeyDataSource dataSource;

	@Before
	public void createDataSource()
	{
		LocalManagedConnectionFactory mcf = new LocalManagedConnectionFactory();
		mcf.setConnectionURL("jdbc:h2:mem:trace");
		mcf.setDriverClass("org.h2.Driver");
		mcf.setUserName("sa");
		mcf.setPassword("");
		dataSource = new MickeyDataSource(mcf, new PoolConnectionManager(2));
	}

	@Test
	public void connectionIsTracedWhileInUse() throws Exception
	{
		Connection conn = dataSource.getConnection();
		assertEquals(1, dataSource.getInUseConnectionCount(0));
		// The info map is keyed by the connection's toString.
		assertTrue(dataSource.getInUseConnectionInfo(0).containsKey(conn.toString()));
		// With 3600 the fresh connection is not counted, while with 0 it is.
		assertEquals(0, dataSource.getInUseConnectionCount(3600));
		try (ResultSet rs = conn.createStatement().executeQuery("SELECT 41 + 1"))
		{
			rs.next();
			assertEquals(42, rs.getInt(1));
		}
		conn.close();
		// close on the MickeyConnection removes its traceMap entry, so the count drops straight
		// back to zero.
		assertEquals(0, dataSource.getInUseConnectionCount(0));
		assertTrue(dataSource.getInUseConnectionInfo(0).isEmpty());
	}

	@Test
	public void exhaustedPoolDumpsTracesOnce() throws Exception
	{
		List<String> messages = new ArrayList<>();
		Logger.getLogger("ConnectionDump").addHandler(new Handler()
		{
			public void publish(LogRecord record)
			{
				messages.add(record.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		});
		List<Connection> connections = new ArrayList<>();
		try
		{
			connections.add(dataSource.getConnection());
			connections.add(dataSource.getConnection());
			// Two refused attempts are made; the assertions below require just one dump across
			// both.
			for (int attempt = 0; attempt < 2; attempt++)
			{
				try
				{
					dataSource.getConnection();
					fail("the pool holds two connections");
				}
				catch (SQLException e)
				{
					assertTrue(e.getMessage(), e.getMessage().contains("No ManagedConnections"));
				}
			}
			assertEquals(1, messages.stream().filter(m -> m.equals("In use connections count :: 2")).count());
			// The stack captured at getConnection includes this test method's frame, which is why
			// its name appears in the logged traces.
			assertEquals(1, messages.stream().filter(m -> m.startsWith("In use connections stack traces :: ") && m.contains("exhaustedPoolDumpsTracesOnce")).count());
		}
		finally
		{
			// Closing in finally releases both pooled connections even when an assertion fails.
			for (Connection conn : connections)
			{
				conn.close();
			}
		}
	}
}
