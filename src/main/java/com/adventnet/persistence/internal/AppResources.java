/*
 * Holds persistence feature switches as interface constants. Each one is read once from a
 * configuration source when the interface is first initialized, so later property changes do not
 * reach these values. Values come either from the container's AppResources lookup or from
 * Configuration, with a fallback default where one is passed. Some switches stay as raw strings
 * that callers must parse, and the rest are resolved to booleans here.
 */
package com.adventnet.persistence.internal;

import com.zoho.conf.Configuration;

public interface AppResources {

	/**
	 * Interface fields are implicitly final, so each flag is fixed at initialization. The
	 * container lookup is written fully qualified because the simple name AppResources would
	 * resolve to this interface itself. These string flags keep the raw value, and each caller
	 * decides how to compare it, for example against "true".
	 */
	public static String PROCESS_REMOVE_COLUMN_INSTANTLY = com.zoho.sas.container.AppResources.getProperty("process.removecolumn.instantly", "true");
	public static String IGNORE_UDT_ON_MISCONFIGURATION = com.zoho.sas.container.AppResources.getProperty("ignore.udt.on.misconfiguration", "false");
	public static String ALLOW_SORTROWS_ON_IMMUTABLE_DO = com.zoho.sas.container.AppResources.getProperty("allow.sortrows.on.immutable.do", "false");
	public static String TRANSFORM_CRITERIA_VALUE_ON_PERSIST = com.zoho.sas.container.AppResources.getProperty("transform.criteria.value.on.persist", "false");
	public static String TRANSFORM_VALUE_FOR_CASEINSENSITIVITY = com.zoho.sas.container.AppResources.getProperty("transform.value.for.caseinsensitivity", "false");
	public static String CRITERIA_VALIDATE_DATE_TIME_VALUES = com.zoho.sas.container.AppResources.getProperty("criteria.validate.datetime.values", "false");
	public static String VALIDATE_CRITERIA_IN_MATCHES = com.zoho.sas.container.AppResources.getProperty("validate.criteria.in.matches", "false");
	public static String DDPARSER_VALIDATE_DATATYPE = com.zoho.sas.container.AppResources.getProperty("ddparser.validate.datatype", "true");
	public static String DO_ITERATOR_EXCEPTION_TYPE = com.zoho.sas.container.AppResources.getProperty("do.iterator.exception.type", "");
    public static String DISABLE_CLONE_CHILDDO = com.zoho.sas.container.AppResources.getProperty("disable.clone.childdo", "false");
    /**
     * Unlike the string flags above it, this one is not a true/false switch; its default is "all".
     */
    public static String GET_DATAOBJECT_CLONE_EXTENT = com.zoho.sas.container.AppResources.getProperty("getdataobject.clone.extent", "all");

	/**
	 * When Configuration.getBoolean is given a second argument, that string is the fallback used
	 * for an absent key.
	 */
	public static boolean SQ_EQUALS_IGNORE_COLUMNORDER = Configuration.getBoolean("sq.equals.ignore.columnorder", "true");
	public static boolean EXPR_EQUALS_IGNORE_ARGUMENTS = Configuration.getBoolean("expr.equals.ignore.arguments", "true");
	/**
	 * No default is passed here, so the result for a missing key depends on the container's
	 * getBoolean.
	 */
	public static boolean GET_TD_FOR_ANY_TABLENAME_CASE = com.zoho.sas.container.AppResources.getBoolean("get.tabledefinition.for.any.tablenamecase");
	public static boolean HANDLE_EMPTYARRAY_FOR_INCRITERIA = com.zoho.sas.container.AppResources.getBoolean("handle.emptyarray.for.incriteria");
	public static boolean VALIDATE_UPDATEQUERY = Configuration.getBoolean("validate.updatequery", "false");
	public static boolean VALIDATE_TEXTCOLUMN_MAXLENGTH = Configuration.getBoolean("validate.textcolumn.maxlength", "false");
	public static boolean IGNORE_DERIVEDTABLE_IN_SELECTCOLS_OF_DOB = Configuration.getBoolean("ignore.derivedtable.in.selectcols.of.dob", "true");
	public static boolean USE_MERGE_UPDATE_OLD_BEHAVIOR = Configuration.getBoolean("useMergeUpdateOldBehaviour", "false");
	/**
	 * Boolean.valueOf yields true only for "true" in any letter case. Any other text, such as
	 * "yes" or "1", becomes false.
	 */
	public static boolean USE_COLALIAS_IN_GROUP_BY =  Boolean.valueOf(com.zoho.sas.container.AppResources.getProperty("use.colalias.in.groupby", "false")).booleanValue();
	public static boolean GENERATE_MULTI_AO_IN_SINGLE_ATQ =  Boolean.valueOf(com.zoho.sas.container.AppResources.getProperty("generate.multiao.in.single.atq", "false")).booleanValue();
	public static boolean DISABLE_QUERY_CACHE =  Boolean.valueOf(com.zoho.sas.container.AppResources.getProperty("disable.query.cache", "false")).booleanValue();
	public static boolean IGNORE_SQL_VALIDATION_ON_ZERO_DATE =  Boolean.valueOf(com.zoho.sas.container.AppResources.getProperty("ignore.sql.validation.on.zero.date", "false")).booleanValue();
	public static boolean TRANSFORM_UDT_CRITERIA_VALUE = com.zoho.sas.container.AppResources.getBoolean("transform.udt.criteria.value");
	public static boolean ALLOW_INDEX_FOR_BLOB = com.zoho.sas.container.AppResources.getBoolean("allow.index.for.blob");
	/**
	 * The default is "true", yet a set value like "on" still turns this flag off because of the
	 * Boolean.valueOf parsing. The same holds for treat.emptypk.asnocriteria.
	 */
	public static boolean TRANSFORM_NUMERIC_VALUE_TO_BOOLEAN =  Boolean.valueOf(com.zoho.sas.container.AppResources.getProperty("transform_numeric_value_to_boolean", "true")).booleanValue();
	public static boolean INIT_DEFAULT_VALUES_IN_CONSTRUCTED_ROW =  Boolean.valueOf(com.zoho.sas.container.AppResources.getProperty("init_default_values_in_constructed_row", "false")).booleanValue();
	public static boolean UPDATE_DEFAULTVALUES_IN_CONSTRUCTED_ROW_ON_SET =  Boolean.valueOf(com.zoho.sas.container.AppResources.getProperty("update.defaultvalues.in.constructed.row.on.set", "false")).booleanValue();
	public static boolean TREAT_EMPTYPK_ASNOCRITERIA = Boolean.valueOf(com.zoho.sas.container.AppResources.getProperty("treat.emptypk.asnocriteria", "true")).booleanValue();
	public static boolean DISABLE_DO_LOGGING = Configuration.getBoolean("disable.do.logging", "false");
	public static boolean CLONE_ROWS_IN_MERGE_INCOMINGDO = Configuration.getBoolean("clone.rows.in.merge.incomingdo", "true");
	public static boolean THROW_EXCEPTION_ON_GROUP_BY_PERSIST = Configuration.getBoolean("throw.exception.on.group.by.persist", "false");
	/**
	 * These two read Configuration without a default, so an unset key gives whatever
	 * Configuration.getBoolean returns for a missing key.
	 */
	public static boolean DROP_NOT_NULL_CONSTRAINT_FOR_REMOVED_NULLABLE_PK_COL = Configuration.getBoolean("drop.not.null.constraint.for.removed.nullable.pk.col");
	public static boolean JOIN_ROWS_NULLVALUES_MATCH = Configuration.getBoolean("join.rows.nullvalues.match");
}
