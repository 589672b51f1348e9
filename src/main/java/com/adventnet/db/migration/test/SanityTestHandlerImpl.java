/*
 * Extends a per-table select query with joins to referenced tables, and with select and sort
 * columns taken from those tables. One branch per recognised table name chooses a parent join and
 * the parent column to select and sort on, then sets isClientTable. Some branches also add further
 * joins, select columns and a sort entry straight to the query. The shared block at the end
 * applies the chosen parent join, select column and leading sort. Unrecognised names leave the
 * query unchanged.
 */
package com.adventnet.db.migration.test;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;

public class SanityTestHandlerImpl implements SanityTestHandler
{
	/**
	 * Mutates the given query in place. Every join built here names tableName as its first table,
	 * so the query is expected to already select from that table.
	 */
	public void preInvokeForSelectSQL(String tableName, SelectQuery query) 
	{
		// Only branches that also set addParentTblInQuery and ukColumn set this to true, and the
		// shared block needs both of those to be non-null.
		boolean isClientTable = false;
		Column localPK = null;
		Column ukColumn = null;
		Join addParentTblInQuery = null;
		// The literal comes first, so a null tableName matches no branch and nothing is added.
		if ("WebViewConfig".equals(tableName)) 
		{
			// Links WebViewConfig's VIEWNAME with ViewConfiguration's VIEWNAME_NO. Because this is
			// an inner join, rows without a matching parent are left out of the result.
			addParentTblInQuery = new Join(tableName, "ViewConfiguration",new String[]{"VIEWNAME"},new String[]{"VIEWNAME_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("WebViewConfig","VIEWNAME");
			ukColumn = Column.getColumn("ViewConfiguration","VIEWNAME");
			isClientTable = true;
		} 
		else if ("ViewConfiguration".equals(tableName)) 
		{
			// This is not a client table. The UIComponent join and its NAME column are added
			// directly, and no sort column is added. A left join is used, so ViewConfiguration
			// rows without a matching component still appear.
			query.addJoin(new Join(tableName, "UIComponent",new String[]{"COMPONENTNAME"},new String[]{"NAME_NO"}, Join.LEFT_JOIN));
			ukColumn = Column.getColumn("UIComponent","NAME");
			query.addSelectColumn(ukColumn);
		} 
		else if ("JavaScriptAction".equals(tableName)) 
		{
			// JavaScriptAction, WebMenuItem, ACParams, ACJSOption and ACAjaxOptions all use the
			// same MENUITEMID to MENUITEMID_NO join and sort on MenuItem.MENUITEMID.
			addParentTblInQuery = new Join(tableName, "MenuItem",new String[]{"MENUITEMID"},new String[]{"MENUITEMID_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("JavaScriptAction","MENUITEMID");
			ukColumn = Column.getColumn("MenuItem","MENUITEMID");
			isClientTable = true;
		} 
		else if ("WebMenuItem".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "MenuItem", new String[]{"MENUITEMID"},new String[]{"MENUITEMID_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("WebMenuItem","MENUITEMID");
			ukColumn = Column.getColumn("MenuItem","MENUITEMID");
			isClientTable = true;
		} 
		else if ("ACParams".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "MenuItem",new String[]{"MENUITEMID"},new String[]{"MENUITEMID_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("ACParams","MENUITEMID");
			ukColumn = Column.getColumn("MenuItem","MENUITEMID");
			isClientTable = true;
		} 
		else if ("ACJSOption".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "MenuItem",new String[]{"MENUITEMID"},new String[]{"MENUITEMID_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("ACJSOption","MENUITEMID");
			ukColumn = Column.getColumn("MenuItem","MENUITEMID");
			isClientTable = true;
		} 
		else if ("ACAjaxOptions".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "MenuItem",new String[]{"MENUITEMID"},new String[]{"MENUITEMID_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("ACAjaxOptions","MENUITEMID");
			ukColumn = Column.getColumn("MenuItem","MENUITEMID");
			isClientTable = true;
		} 
		else if ("MenuAndMenuItem".equals(tableName)) 
		{
			// MenuAndMenuItem references two tables: Menu through the shared block, and MenuItem
			// through the extra join below.
			addParentTblInQuery = new Join(tableName, "Menu", new String[]{"MENUID"},new String[]{"MENUID_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("MenuAndMenuItem","MENUID");
			ukColumn = Column.getColumn("Menu","MENUID");
			isClientTable = true;	

			query.addJoin(new Join(tableName, "MenuItem", new String[]{"MENUITEMID"}, new String[]{"MENUITEMID_NO"}, Join.INNER_JOIN));
			query.addSelectColumn(Column.getColumn("MenuItem","MENUITEMID"));
			// The removal runs only when a second sort column already exists.
			if (query.getSortColumns().size() > 1) {
				query.removeSortColumn(1);
			}
			// This MenuItem sort enters at index 0 before the shared block runs. The shared block
			// then also adds the Menu MENUID sort at index 0, after this one.
			query.addSortColumn(new SortColumn(Column.getColumn("MenuItem","MENUITEMID"),true),0);
		} 
		else if ("OpenViewInContentArea".equals(tableName)) 
		{
			addParentTblInQuery = new Join(tableName, "MenuItem", new String[]{"MENUITEMID"}, new String[]{"MENUITEMID_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("OpenViewInContentArea","MENUITEMID");
			ukColumn = Column.getColumn("MenuItem","MENUITEMID");
			isClientTable = true;	

			// Follows the MenuAndMenuItem pattern: MenuItem is the shared-block parent, and
			// ViewConfiguration is the extra join whose VIEWNAME gets its own sort entry.
			query.addJoin(new Join(tableName, "ViewConfiguration", new String[]{"VIEWNAME"}, new String[]{"VIEWNAME_NO"}, Join.INNER_JOIN));
			query.addSelectColumn(Column.getColumn("ViewConfiguration","VIEWNAME"));
			if (query.getSortColumns().size() > 1) {
				query.removeSortColumn(1);
			}
			query.addSortColumn(new SortColumn(Column.getColumn("ViewConfiguration","VIEWNAME"),true),0);
		} 
		else if ("PdfUIComponent".equals(tableName)) 
		{
			// PdfUIComponent and WebUIComponent join NAME to UIComponent's NAME_NO and sort by
			// UIComponent.NAME.
			addParentTblInQuery = new Join(tableName, "UIComponent", new String[]{"NAME"}, new String[]{"NAME_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("PdfUIComponent","NAME");
			ukColumn = Column.getColumn("UIComponent","NAME");
			isClientTable = true;
		} 
		else if ("WebUIComponent".equals(tableName)) 
		{
			addParentTblInQuery = new Join(tableName, "UIComponent", new String[]{"NAME"}, new String[]{"NAME_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("WebUIComponent","NAME");
			ukColumn = Column.getColumn("UIComponent","NAME");
			isClientTable = true;
		} 
		else if ("TemplateViewParams".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "ViewConfiguration", new String[]{"VIEWNAME"},new String[]{"VIEWNAME_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("TemplateViewParams","VIEWNAME");
			ukColumn = Column.getColumn("ViewConfiguration","VIEWNAME");
			isClientTable = true;
		} 
		else if ("ACColumnConfiguration".equals(tableName))
		{
			// CONFIGNAME joins the list table's NAME_NO, and the list's NAME is selected and
			// sorted on. ACRendererConfiguration and ACLinkParams build the same join.
			addParentTblInQuery = new Join(tableName, "ACColumnConfigurationList", new String[]{"CONFIGNAME"},new String[]{"NAME_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("ACColumnConfiguration","CONFIGNAME");
			ukColumn = Column.getColumn("ACColumnConfigurationList","NAME");
			isClientTable = true;
		} 
		else if ("ACElementAttr".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "ACElement", new String[]{"NAME"},new String[]{"NAME_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("ACElementAttr","NAME");
			ukColumn = Column.getColumn("ACElement","NAME");
			isClientTable = true;
		} 
		else if ("ACRendererConfiguration".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "ACColumnConfigurationList", new String[]{"CONFIGNAME"},new String[]{"NAME_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("ACRendererConfiguration","CONFIGNAME");
			ukColumn = Column.getColumn("ACColumnConfigurationList","NAME");
			isClientTable = true;
		} 
		else if ("ACTableViewConfig".equals(tableName))
		{
			// Unlike the VIEWNAME-keyed tables, this one joins its own NAME column to
			// ViewConfiguration's VIEWNAME_NO.
			addParentTblInQuery = new Join(tableName, "ViewConfiguration", new String[]{"NAME"},new String[]{"VIEWNAME_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("ACTableViewConfig","NAME");
			ukColumn = Column.getColumn("ViewConfiguration","VIEWNAME");
			isClientTable = true;

			// Each of these five inner joins adds the referenced table's column to the select list
			// but no sort column, so ordering comes only from the shared block. A row lacking any
			// one of the five references is dropped by the inner join.
			query.addJoin(new Join(tableName, "CustomViewConfiguration", new String[]{"CVNAME"}, new String[]{"CVID"}, Join.INNER_JOIN));
			query.addSelectColumn(Column.getColumn("CustomViewConfiguration","CVNAME"));

			query.addJoin(new Join(tableName, "ACNavigationConfiguration", new String[]{"NAVIGATIONCONFIG"}, new String[]{"NAME_NO"}, Join.INNER_JOIN));
			query.addSelectColumn(Column.getColumn("ACNavigationConfiguration","NAME"));

			query.addJoin(new Join(tableName, "ACColumnConfigurationList", new String[]{"COLUMNCONFIGLIST"}, new String[]{"NAME_NO"}, Join.INNER_JOIN));
			query.addSelectColumn(Column.getColumn("ACColumnConfigurationList","NAME"));

			query.addJoin(new Join(tableName, "ACPSConfigList", new String[]{"PSCONFIGLIST"}, new String[]{"NAME_NO"}, Join.INNER_JOIN));
			query.addSelectColumn(Column.getColumn("ACPSConfigList","NAME"));

			query.addJoin(new Join(tableName, "MenuItem", new String[]{"COLUMNCHOOSERMENUITEM"}, new String[]{"MENUITEMID_NO"}, Join.INNER_JOIN));
			query.addSelectColumn(Column.getColumn("MenuItem","MENUITEMID"));
		} 
		else if ("ACPanelElement".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "ACElement", new String[]{"NAME"},new String[]{"NAME_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("ACPanelElement","NAME");
			ukColumn = Column.getColumn("ACElement","NAME");
			isClientTable = true;
		} 
		else if ("ACTableColumns".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "ViewConfiguration", new String[]{"VIEWNAME"},new String[]{"VIEWNAME_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("ACTableColumns","VIEWNAME");
			ukColumn = Column.getColumn("ViewConfiguration","VIEWNAME");
			isClientTable = true;
		} 
		else if ("ACPageLengthConfig".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "ACNavigationConfiguration", new String[]{"NAME"},new String[]{"NAME_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("ACPageLengthConfig","NAME");
			ukColumn = Column.getColumn("ACNavigationConfiguration","NAME");
			isClientTable = true;
		} 
		else if ("ACAjaxForm".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "ViewConfiguration", new String[]{"VIEWNAME"},new String[]{"VIEWNAME_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("ACAjaxForm","VIEWNAME");
			ukColumn = Column.getColumn("ViewConfiguration","VIEWNAME");
			isClientTable = true;
		} 
		else if ("ACAjaxFormOption".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "ViewConfiguration", new String[]{"VIEWNAME"},new String[]{"VIEWNAME_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("ACAjaxFormOption","VIEWNAME");
			ukColumn = Column.getColumn("ViewConfiguration","VIEWNAME");
			isClientTable = true;
		} 
		else if ("ACLinkParams".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "ACColumnConfigurationList", new String[]{"CONFIGNAME"},new String[]{"NAME_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("ACLinkParams","VIEWNAME");
			ukColumn = Column.getColumn("ACColumnConfigurationList","NAME");
			isClientTable = true;
		} 
		else if ("ACGridLayoutConfig".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "ViewConfiguration", new String[]{"VIEWNAME"},new String[]{"VIEWNAME_NO"}, Join.INNER_JOIN);
			localPK = Column.getColumn("ACGridLayoutConfig","VIEWNAME");
			ukColumn = Column.getColumn("ViewConfiguration","VIEWNAME");
			isClientTable = true;
		} 
		else if ("Task_Input".equals(tableName))
		{
			// Task_Input and Scheduled_Task join on TASK_ID but sort on the task's TASK_NAME. Each
			// also adds Schedule, whose SCHEDULE_NAME gets its own sort entry below.
			addParentTblInQuery = new Join(tableName, "TaskEngine_Task", new String[]{"TASK_ID"},new String[]{"TASK_ID"}, Join.INNER_JOIN);
			localPK = Column.getColumn("Task_Input","TASK_ID");
			ukColumn = Column.getColumn("TaskEngine_Task","TASK_NAME");
			isClientTable = true;

			query.addJoin(new Join(tableName, "Schedule", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN));
			query.addSelectColumn(Column.getColumn("Schedule","SCHEDULE_NAME"));
			if (query.getSortColumns().size() > 1) {
				query.removeSortColumn(1);
			}
			query.addSortColumn(new SortColumn(Column.getColumn("Schedule","SCHEDULE_NAME"),true),0);
		} 
		else if ("Periodic".equals(tableName))
		{
			// Periodic and Calendar link to Schedule by SCHEDULE_ID and select and sort by
			// SCHEDULE_NAME, with no extra joins.
			addParentTblInQuery = new Join(tableName, "Schedule", new String[]{"SCHEDULE_ID"},new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN);
			localPK = Column.getColumn("Periodic","SCHEDULE_ID");
			ukColumn = Column.getColumn("Schedule","SCHEDULE_NAME");
			isClientTable = true;
		} 
		else if ("Scheduled_Task".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "TaskEngine_Task", new String[]{"TASK_ID"},new String[]{"TASK_ID"}, Join.INNER_JOIN);
			localPK = Column.getColumn("Scheduled_Task","TASK_ID");
			ukColumn = Column.getColumn("TaskEngine_Task","TASK_NAME");
			isClientTable = true;

			query.addJoin(new Join(tableName, "Schedule", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN));
			query.addSelectColumn(Column.getColumn("Schedule","SCHEDULE_NAME"));
			if (query.getSortColumns().size() > 1) {
				query.removeSortColumn(1);
			}
			query.addSortColumn(new SortColumn(Column.getColumn("Schedule","SCHEDULE_NAME"),true),0);
		} 
		else if ("Calendar".equals(tableName))
		{
			addParentTblInQuery = new Join(tableName, "Schedule", new String[]{"SCHEDULE_ID"},new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN);
			localPK = Column.getColumn("Calendar","SCHEDULE_ID");
			ukColumn = Column.getColumn("Schedule","SCHEDULE_NAME");
			isClientTable = true;
		} 
		// Runs after every branch. For client tables, the parent join, select column and index-0
		// sort are added here, after any sort entry the branch added itself.
		if (isClientTable) 
		{	
			// Without this join, the ukColumn selected below would name a table that is absent
			// from the query.
			query.addJoin(addParentTblInQuery);
			query.addSelectColumn(ukColumn);
			// Example for WebMenuItem: the query gains MenuItem joined on MENUITEMID to
			// MENUITEMID_NO, selects MenuItem.MENUITEMID, and places that column at sort index 0.
			query.addSortColumn(new SortColumn(ukColumn,true),0);
		}
	}
}
