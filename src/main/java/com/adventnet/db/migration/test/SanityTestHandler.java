package com.adventnet.db.migration.test;

import com.adventnet.ds.query.SelectQuery;

public interface SanityTestHandler 
{
	/**
	* Invoked before building select query.
	* Can be used to add more select columns, associated joins and sort columns to the Select Query.
	*/
	public void preInvokeForSelectSQL(String tableName, SelectQuery query);
}
