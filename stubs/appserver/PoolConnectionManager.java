/*
 * Stand-in for the application server's connection pool. The server is a host program that is not
 * rebuilt here; this is only the javax.resource.spi.ConnectionManager that it hands to a data source.
 * It allocates managed connections from the factory up to a fixed maximum, takes each back when the
 * application closes its handle, and past the maximum refuses with "No ManagedConnections available".
 */
package appserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

public class PoolConnectionManager implements ConnectionManager, ConnectionEventListener
{
	private static final long serialVersionUID = 1L;

	private final int maxSize;
	private final Set<ManagedConnection> inUse = new HashSet<>();
	private final List<ManagedConnection> free = new ArrayList<>();

	public PoolConnectionManager(int maxSize)
	{
		this.maxSize = maxSize;
	}

	public synchronized Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo cri) throws ResourceException
	{
		ManagedConnection mc;
		if (!free.isEmpty())
		{
			mc = free.remove(free.size() - 1);
		}
		else if (inUse.size() < maxSize)
		{
			mc = mcf.createManagedConnection(null, cri);
			mc.addConnectionEventListener(this);
		}
		else
		{
			throw new ResourceException("No ManagedConnections available within configured maximum of " + maxSize);
		}
		inUse.add(mc);
		return mc.getConnection(null, cri);
	}

	public synchronized void connectionClosed(ConnectionEvent event)
	{
		ManagedConnection mc = (ManagedConnection) event.getSource();
		inUse.remove(mc);
		try
		{
			mc.cleanup();
			free.add(mc);
		}
		catch (ResourceException e)
		{
			connectionErrorOccurred(event);
		}
	}

	public synchronized void connectionErrorOccurred(ConnectionEvent event)
	{
		ManagedConnection mc = (ManagedConnection) event.getSource();
		inUse.remove(mc);
		try
		{
			mc.destroy();
		}
		catch (ResourceException ignored)
		{
		}
	}

	public void localTransactionStarted(ConnectionEvent event)
	{
	}

	public void localTransactionCommitted(ConnectionEvent event)
	{
	}

	public void localTransactionRolledback(ConnectionEvent event)
	{
	}
}
