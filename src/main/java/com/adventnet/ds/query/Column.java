/*
 * An immutable pair of table alias and column name, created only through getColumn; without
 * equals, two Columns with the same names are still different objects.
 */
package com.adventnet.ds.query;

public class Column
{
	private final String tableAlias;
	private final String columnName;

	private Column(String tableAlias, String columnName)
	{
		this.tableAlias = tableAlias;
		this.columnName = columnName;
	}

	public static Column getColumn(String tableAlias, String columnName)
	{
		return new Column(tableAlias, columnName);
	}

	public String getTableAlias()
	{
		return tableAlias;
	}

	public String getColumnName()
	{
		return columnName;
	}
}
