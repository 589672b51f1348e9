/*
 * A mutable description of a select over one base table: its select columns, its joins and its
 * sort columns, each kept in insertion order. Every getter returns the live list, so changes made
 * by callers go straight into the query.
 */
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQuery
{
	private final String tableName;
	private final List<Column> selectColumns = new ArrayList<>();
	private final List<Join> joins = new ArrayList<>();
	private final List<SortColumn> sortColumns = new ArrayList<>();

	public SelectQuery(String tableName)
	{
		this.tableName = tableName;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void addSelectColumn(Column column)
	{
		selectColumns.add(column);
	}

	public List<Column> getSelectColumns()
	{
		// This is the live list, not a copy; DBMigrationUtil reads it to build both the SELECT
		// list and the column count.
		return selectColumns;
	}

	public void addJoin(Join join)
	{
		joins.add(join);
	}

	public List<Join> getJoins()
	{
		return joins;
	}

	public void addSortColumn(SortColumn sortColumn)
	{
		sortColumns.add(sortColumn);
	}

	/**
	 * This inserts at a position and shifts later entries along, which lets a handler put new sort
	 * columns ahead of the existing ones.
	 */
	public void addSortColumn(SortColumn sortColumn, int index)
	{
		sortColumns.add(index, sortColumn);
	}

	/**
	 * This removes by position, and later sort columns move up one place.
	 */
	public void removeSortColumn(int index)
	{
		sortColumns.remove(index);
	}

	public List<SortColumn> getSortColumns()
	{
		return sortColumns;
	}
}
