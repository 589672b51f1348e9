/*
 * Wraps a container-supplied WrappedConnection so that open connections can be traced.
 * Construction registers the wrapper in the static traceMap with a ConnectionInfo snapshot, and
 * close removes it before closing the wrapped connection. Every other JDBC method only forwards to
 * the wrapped connection, so tracing depends on nothing but the constructor and close.
 * ConnectionInfo records the time, the thread and the stack at the moment the wrapper was built,
 * and prints them in the layout of an exception trace.
 */
package com.adventnet.ds;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.jboss.resource.adapter.jdbc.WrappedConnection;

/**
* The connection that MickeyDataSource hands out: every call goes on to the container's wrapped
* connection, and the connection stays in traceMap, with where it was obtained, until it is closed.
*/
public class MickeyConnection implements Connection
{
	/**
	 * Shared by every instance in the JVM, and package-private so only classes in this package can
	 * read it. It is a concurrent map because connections are opened and closed from many threads
	 * at once. Keys are the wrappers themselves, and since equals is not overridden each
	 * connection is its own entry. An entry stays until close is called on this wrapper.
	 */
	static final Map<Connection, ConnectionInfo> traceMap = new ConcurrentHashMap<>();

	private final WrappedConnection connection;

	public MickeyConnection(WrappedConnection connection)
	{
		this.connection = connection;
		// Registering in the constructor means the captured stack includes whoever asked for the
		// connection; MickeyDataSourceTest finds its own test method's name in the dump.
		traceMap.put(this, new ConnectionInfo());
	}

	public void close() throws SQLException
	{
		// The entry is removed before the wrapped close, so the connection stops being counted
		// even if that close throws; a second close finds nothing left to remove.
		traceMap.remove(this);
		connection.close();
	}

	/**
	 * From here on each method forwards to the wrapped connection unchanged, so commit, rollback
	 * and even isClosed leave traceMap alone.
	 */
	public Statement createStatement() throws SQLException
	{
		return connection.createStatement();
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		return connection.prepareStatement(sql);
	}

	public CallableStatement prepareCall(String sql) throws SQLException
	{
		return connection.prepareCall(sql);
	}

	public String nativeSQL(String sql) throws SQLException
	{
		return connection.nativeSQL(sql);
	}

	public void setAutoCommit(boolean arg0) throws SQLException
	{
		connection.setAutoCommit(arg0);
	}

	public boolean getAutoCommit() throws SQLException
	{
		return connection.getAutoCommit();
	}

	public void commit() throws SQLException
	{
		connection.commit();
	}

	public void rollback() throws SQLException
	{
		connection.rollback();
	}

	/**
	 * This reports the wrapped connection's state, not whether the wrapper is still in traceMap.
	 */
	public boolean isClosed() throws SQLException
	{
		return connection.isClosed();
	}

	public DatabaseMetaData getMetaData() throws SQLException
	{
		return connection.getMetaData();
	}

	public void setReadOnly(boolean arg0) throws SQLException
	{
		connection.setReadOnly(arg0);
	}

	public boolean isReadOnly() throws SQLException
	{
		return connection.isReadOnly();
	}

	public void setCatalog(String arg0) throws SQLException
	{
		connection.setCatalog(arg0);
	}

	public String getCatalog() throws SQLException
	{
		return connection.getCatalog();
	}

	public void setTransactionIsolation(int arg0) throws SQLException
	{
		connection.setTransactionIsolation(arg0);
	}

	public int getTransactionIsolation() throws SQLException
	{
		return connection.getTransactionIsolation();
	}

	public SQLWarning getWarnings() throws SQLException
	{
		return connection.getWarnings();
	}

	public void clearWarnings() throws SQLException
	{
		connection.clearWarnings();
	}

	public Statement createStatement(int arg0, int arg1) throws SQLException
	{
		return connection.createStatement(arg0, arg1);
	}

	public PreparedStatement prepareStatement(String sql, int arg1, int arg2) throws SQLException
	{
		return connection.prepareStatement(sql, arg1, arg2);
	}

	public CallableStatement prepareCall(String sql, int arg1, int arg2) throws SQLException
	{
		return connection.prepareCall(sql, arg1, arg2);
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException
	{
		return connection.getTypeMap();
	}

	public void setTypeMap(Map<String, Class<?>> arg0) throws SQLException
	{
		connection.setTypeMap(arg0);
	}

	public void setHoldability(int arg0) throws SQLException
	{
		connection.setHoldability(arg0);
	}

	public int getHoldability() throws SQLException
	{
		return connection.getHoldability();
	}

	public Savepoint setSavepoint() throws SQLException
	{
		return connection.setSavepoint();
	}

	public Savepoint setSavepoint(String arg0) throws SQLException
	{
		return connection.setSavepoint(arg0);
	}

	public void rollback(Savepoint arg0) throws SQLException
	{
		connection.rollback(arg0);
	}

	public void releaseSavepoint(Savepoint arg0) throws SQLException
	{
		connection.releaseSavepoint(arg0);
	}

	public Statement createStatement(int arg0, int arg1, int arg2) throws SQLException
	{
		return connection.createStatement(arg0, arg1, arg2);
	}

	public PreparedStatement prepareStatement(String sql, int arg1, int arg2, int arg3) throws SQLException
	{
		return connection.prepareStatement(sql, arg1, arg2, arg3);
	}

	public CallableStatement prepareCall(String sql, int arg1, int arg2, int arg3) throws SQLException
	{
		return connection.prepareCall(sql, arg1, arg2, arg3);
	}

	public PreparedStatement prepareStatement(String sql, int arg1) throws SQLException
	{
		return connection.prepareStatement(sql, arg1);
	}

	public PreparedStatement prepareStatement(String sql, int[] arg1) throws SQLException
	{
		return connection.prepareStatement(sql, arg1);
	}

	public PreparedStatement prepareStatement(String sql, String[] arg1) throws SQLException
	{
		return connection.prepareStatement(sql, arg1);
	}

	public Clob createClob() throws SQLException
	{
		return connection.createClob();
	}

	public Blob createBlob() throws SQLException
	{
		return connection.createBlob();
	}

	public NClob createNClob() throws SQLException
	{
		return connection.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException
	{
		return connection.createSQLXML();
	}

	public boolean isValid(int arg0) throws SQLException
	{
		return connection.isValid(arg0);
	}

	/**
	 * The narrower SQLClientInfoException matches the Connection interface signature for both
	 * setClientInfo forms.
	 */
	public void setClientInfo(String arg0, String arg1) throws SQLClientInfoException
	{
		connection.setClientInfo(arg0, arg1);
	}

	public void setClientInfo(Properties arg0) throws SQLClientInfoException
	{
		connection.setClientInfo(arg0);
	}

	public String getClientInfo(String arg0) throws SQLException
	{
		return connection.getClientInfo(arg0);
	}

	public Properties getClientInfo() throws SQLException
	{
		return connection.getClientInfo();
	}

	public Array createArrayOf(String arg0, Object[] arg1) throws SQLException
	{
		return connection.createArrayOf(arg0, arg1);
	}

	public Struct createStruct(String arg0, Object[] arg1) throws SQLException
	{
		return connection.createStruct(arg0, arg1);
	}

	public void setSchema(String arg0) throws SQLException
	{
		connection.setSchema(arg0);
	}

	public String getSchema() throws SQLException
	{
		return connection.getSchema();
	}

	/**
	 * abort forwards without touching traceMap, so an aborted connection stays listed until close
	 * is also called.
	 */
	public void abort(Executor arg0) throws SQLException
	{
		connection.abort(arg0);
	}

	public void setNetworkTimeout(Executor arg0, int arg1) throws SQLException
	{
		connection.setNetworkTimeout(arg0, arg1);
	}

	public int getNetworkTimeout() throws SQLException
	{
		return connection.getNetworkTimeout();
	}

	/**
	 * unwrap and isWrapperFor are answered by the wrapped connection alone; this wrapper never
	 * checks its own class.
	 */
	public <T> T unwrap(Class<T> arg0) throws SQLException
	{
		return connection.unwrap(arg0);
	}

	public boolean isWrapperFor(Class<?> arg0) throws SQLException
	{
		return connection.isWrapperFor(arg0);
	}

	/**
	 * All three fields are set at construction on the constructing thread, so they describe the
	 * moment and the caller that obtained the connection.
	 */
	public static class ConnectionInfo
	{
		private final long dateTime = System.currentTimeMillis();
		private final String threadName = Thread.currentThread().getName();
		/**
		 * The trace begins with frames inside this constructor chain, and the caller's frames
		 * follow after them.
		 */
		private final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

		/**
		 * Milliseconds since the epoch, as returned by System.currentTimeMillis at construction.
		 */
		public long getDateTime()
		{
			return dateTime;
		}

		public String toString()
		{
			// Output looks like "obtained at <date> by thread main", followed by one "\n\tat
			// <frame>" line per element, the same layout as a Java exception trace.
			StringBuilder trace = new StringBuilder("obtained at " + new Date(dateTime) + " by thread " + threadName);
			for (StackTraceElement element : stackTrace)
			{
				trace.append("\n\tat ").append(element);
			}
			return trace.toString();
		}
	}
}
