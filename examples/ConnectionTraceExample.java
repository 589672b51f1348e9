import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jboss.resource.adapter.jdbc.local.LocalManagedConnectionFactory;

import appserver.PoolConnectionManager;

import com.adventnet.ds.MickeyDataSource;

/**
* Does the container's part for MickeyDataSource: arguments are the JDBC URL, driver class, user and
* password. Takes connections until the pool refuses, then closes them.
*/
public class ConnectionTraceExample
{
	public static void main(String[] args) throws Exception
	{
		LocalManagedConnectionFactory mcf = new LocalManagedConnectionFactory();
		mcf.setConnectionURL(args[0]);
		mcf.setDriverClass(args[1]);
		mcf.setUserName(args[2]);
		mcf.setPassword(args.length > 3 ? args[3] : "");
		MickeyDataSource dataSource = new MickeyDataSource(mcf, new PoolConnectionManager(3));
		List<Connection> connections = new ArrayList<>();
		try
		{
			while (true)
			{
				connections.add(dataSource.getConnection());
				System.out.println("in use: " + dataSource.getInUseConnectionCount(0) + " " + dataSource.getInUseConnectionInfo(0));
			}
		}
		catch (SQLException e)
		{
			System.out.println("pool refused: " + e.getMessage());
		}
		for (Connection connection : connections)
		{
			connection.close();
		}
		System.out.println("in use after close: " + dataSource.getInUseConnectionCount(0));
	}
}
