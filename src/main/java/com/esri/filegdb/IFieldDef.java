package com.esri.filegdb;

/**
 * Describes the field attributes of a table, so esriFieldType, length, ...
 * 
 * 
 */
public interface IFieldDef extends IFileGDBObject {

	String getName() throws GeodatabaseException;

	String getAlias() throws GeodatabaseException;

	/**
	 * Per-field view of the attributes that IFieldInfo exposes by index.
	 */
	IFieldInfo.FieldType getType() throws GeodatabaseException;

	int getLength() throws GeodatabaseException;

	boolean getIsNullable() throws GeodatabaseException;
}
