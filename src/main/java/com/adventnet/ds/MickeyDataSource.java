/*
 * Wraps each connection from the JBoss wrapper data source in a MickeyConnection and logs
 * diagnostics when getting one fails. The reporting methods read the static
 * MickeyConnection.traceMap, whose ConnectionInfo getDateTime values are compared with the current
 * time in milliseconds. A static flag shared by every instance stops the dumps once the pool has
 * reported "No ManagedConnections".
 */
package com.adventnet.ds;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.resource.spi.ConnectionManager;

import org.jboss.resource.adapter.jdbc.BaseWrapperManagedConnectionFactory;
import org.jboss.resource.adapter.jdbc.WrappedConnection;
import org.jboss.resource.adapter.jdbc.WrapperDataSource;

public class MickeyDataSource extends WrapperDataSource
{
	private static final long serialVersionUID = 9962042262L;

	private static final Logger LOGGER = Logger.getLogger("ConnectionDump");

	// Once set, failed connection attempts no longer dump diagnostics
	private static boolean isAllConnectionsLeaked = false;

	public MickeyDataSource(BaseWrapperManagedConnectionFactory mcf, ConnectionManager cm)
	{
		super(mcf , cm);
	}

	@Override
	public Connection getConnection() throws SQLException
	{
		try
		{
			return new MickeyConnection((WrappedConnection) super.getConnection());
		}
		catch (SQLException sqle)
		{
			// After the first pool-exhaustion failure, later failures are rethrown without
			// logging.
			if(!isAllConnectionsLeaked)
			{
				String message = sqle.getMessage();

				// Some exceptions carry no message, so null is checked before matching.
				if(message != null && message.contains("No ManagedConnections"))
				{
					LOGGER.severe("No ManagedConnections exception occured. Dumping in use connection traces.");
					// The flag is set before dumping, so only the first exhaustion failure dumps
					// the map.
					isAllConnectionsLeaked = true;
					dumpInUseConnections();
				}

				LOGGER.warning("***************************");
				LOGGER.warning("Printing Thread.dumpStack()");
				LOGGER.warning("***************************");
				// This runs for any SQLException while the flag is unset, not just pool
				// exhaustion.
				Thread.dumpStack();
			}
			// The caller always gets the original exception.
			throw sqle;
		}
	}	

	public void dumpInUseConnections()
	{
		LOGGER.warning("In use connections count :: "+MickeyConnection.traceMap.size());
		LOGGER.warning("In use connections stack traces :: "+MickeyConnection.traceMap);
	}

	public int getInUseConnectionCount(long timeInSeconds){
		int count = 0;
		// For 60 seconds this is 60000 ms, so an entry counts if its time is at least 60000 ms
		// before now; with 0, every entry not dated in the future counts.
		long timeInMilliSeconds = timeInSeconds * 1000L;
		long currentTime = System.currentTimeMillis();

		Set<?> s = MickeyConnection.traceMap.keySet();
		Iterator<?> i = s.iterator();
		while(i.hasNext()){
			Connection c = (Connection)i.next();
			MickeyConnection.ConnectionInfo connInfo = MickeyConnection.traceMap.get(c);
			long creationTime = connInfo.getDateTime();

			if(creationTime <= (currentTime - timeInMilliSeconds)){
				count ++;
			}
		}

		return count;
	}

	public Map<String, MickeyConnection.ConnectionInfo> getInUseConnectionInfo(long timeInSeconds){
		long timeInMilliSeconds = timeInSeconds * 1000L;
		long currentTime = System.currentTimeMillis();
		Map<String, MickeyConnection.ConnectionInfo> traceMap = new HashMap<>();
		Set<?> s = MickeyConnection.traceMap.keySet();
		Iterator<?> i = s.iterator();
		while(i.hasNext()){
			Connection c = (Connection)i.next();
			MickeyConnection.ConnectionInfo connInfo = MickeyConnection.traceMap.get(c);
			long creationTime = connInfo.getDateTime();

			if(creationTime <= (currentTime - timeInMilliSeconds)){
				// Keys are the connections' toString values, so two connections with equal strings
				// keep only one entry.
				traceMap.put(c.toString(), MickeyConnection.traceMap.get(c));
			}
		}

		return traceMap;
	}
}
