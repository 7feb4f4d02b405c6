package com.esri.filegdb;

import java.util.List;

/**
 * IEnumRows enables you to iterate over rows in a geodatabase table or query result.
 * 
 */
public interface IEnumRows extends IFileGDBObject {

	IRow next() throws GeodatabaseException;

	void close();

	IFieldInfo getFieldInformation() throws GeodatabaseException;

	/**
	 * Field definitions as objects, alongside the index-based IFieldInfo view.
	 */
	List<IFieldDef> getFields() throws GeodatabaseException;
}
