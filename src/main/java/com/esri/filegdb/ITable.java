package com.esri.filegdb;

import java.util.List;

/**
 * A Table represents a Dataset and handles fields, indices and subtypes.
 */
public interface ITable extends IFileGDBObject {

	/**
	 * Returns the definition of the table as XML.
	 * @return the XML definition of this table
	 * @throws GeodatabaseException
	 */
	String getDefinition() throws GeodatabaseException;

	/**
	 * Returns the documentation of this table.
	 * @throws GeodatabaseException
	 * @see #setDocumentation(String)
	 */
	String getDocumentation() throws GeodatabaseException;

	/**
	 * Sets the documentation of this table.
	 * @throws GeodatabaseException
	 * @see #getDocumentation()
	 */
	void setDocumentation(String documentation) throws GeodatabaseException;

	/** Returns information about the table fields.
	 * @return information about the table fields
	 * @throws GeodatabaseException
	 * @see #getFields()
	 */
	IFieldInfo getFieldInformation() throws GeodatabaseException;

	/**
	 * Gets all IFieldDef field information objects.
	 * @throws GeodatabaseException
	 * @see #getFieldInformation()
	 */
	List<IFieldDef> getFields() throws GeodatabaseException;

	/**
	 * Create a field definition object. 
	 * @throws GeodatabaseException 
	 */
	IFieldDef createFieldDef() throws GeodatabaseException;

	/**
	 * Adds one or more fields to this table. This method takes field definitions in XML format.
	 * @throws GeodatabaseException
	 * @see #addField(com.esri.filegdb.IFieldDef)
	 */
	void addField(String fieldDef) throws GeodatabaseException;

	/**
	 * Add a field to the table.
	 * @throws GeodatabaseException
	 * @see #addField(String)
	 * @see #createFieldDef()
	 */
	void addField(IFieldDef fieldDef) throws GeodatabaseException;

	/**
	 * Alters a field of a table. This method takes a field definition in XML format.
	 */
	void alterField(String field) throws GeodatabaseException;

	/**
	 * Deletes a field from a table by given fieldname.
	 * @throws GeodatabaseException
	 */
	void deleteField(String field) throws GeodatabaseException;

	/**
	 * Returns the names of all indexes. Index names are unique per table.
	 * @throws GeodatabaseException
	 */
	List<String> getIndexes() throws GeodatabaseException;

	/**
	 * Adds an Index. This method takes an Index definitions in XML format.
	 * @throws GeodatabaseException
	 */
	void addIndex(String indexDef) throws GeodatabaseException;

	/**
	 * Deletes an Index by given index name.
	 * @throws GeodatabaseException
	 */
	void deleteIndex(String name) throws GeodatabaseException;

	/** Creates a Subtype. This method takes a Subtype Definition in XML format.
	 * @param subtypeDef A XML serialized SubtypeDef object.
	 * @throws GeodatabaseException
	 */
	void createSubtype(String subtypeDef) throws GeodatabaseException;

	/**
	 * Alters a Subtype or multiple live Subtype codes (add/remove). This method 
	 * takes a Subtype serialized as XML (Subtype Definition).
	 * @throws GeodatabaseException
	 */
	void alterSubtype(String subtypeDef) throws GeodatabaseException;

	/**
	 * Delete a Subtype, given a subtype code.
	 * @param subtypeCodeString the subtype to delete
	 * @throws GeodatabaseException
	 * @see #enableSubtypes(String, String)
	 */
	void deleteSubtype(String subtypeCodeString) throws GeodatabaseException;

	/** 
	 * Enables Subtypes.
	 * @param subtypeFieldname the name of the column containing the subtype
	 * @param defaultSubtypeCode this value for new rows
	 * @throws GeodatabaseException
	 * @see #deleteSubtype(String)
	 */
	void enableSubtypes(String subtypeFieldname, String defaultSubtypeCode) throws GeodatabaseException;

	/**
	 * Gets the current default subtype code.
	 * @throws GeodatabaseException
	 */
	int getDefaultSubtypeCode() throws GeodatabaseException;

	/**
	 * Sets the current default subtype. The default subtype cannot be set to NULL.
	 */
	void setDefaultSubtypeCode(int subtypeCode) throws GeodatabaseException;

	/**
	 * Disables Subtypes.
	 * @throws GeodatabaseException
	 * @see #enableSubtypes(String, String)
	 */
	void disableSubtypes() throws GeodatabaseException;

	/**
	 * The EnumRows objects object is used to enumerate a selection of records.
	 * If a where clause is provided, then only matching records are selected.
	 * @param whereClause the where clause to use (SQL)
	 * @param subFields all by default: *, otherwise list the subfield names separated by comma: "Field1,Field2,..."
	 * @param recycling false by default
	 * @see #search(String, String, IEnvelope, boolean)
	 */
	IEnumRows search(String whereClause, String subFields, final boolean recycling) throws GeodatabaseException;

	/**
	 * The EnumRows objects object is used to enumerate spatial intersections.
	 * If a where clause is provided, then only matching records are selected.
	 * Spatial indexes are used automatically.
	 * The spatial reference of the geoEnvelope must match the dataset's, otherwise it is automatically projected.
	 * @param whereClause the where clause to use (SQL)
	 * @param subFields all by default: *, otherwise list the subfield names separated by comma: "Field1,Field2,..."
	 * @param geoEnvelope The spatial geoEnvelope using the same spatial reference as the intersected feature class
	 * @param recycling false by default
	 * @see #search(String, String, boolean)
	 */
	IEnumRows search(String whereClause, String subFields, IEnvelope geoEnvelope, final boolean recycling) throws GeodatabaseException;

	/**
	 * Creates a new row object. This row object should only be used for insert, update,
	 * and delete operations. This object should never be recycled;
	 * EnumRows objects auto-recycle. There is no guarantee that the
	 * newly created object will be empty after recycling.
	 * @throws GeodatabaseException 
	 */
	IRow createRowObject() throws GeodatabaseException;

	/**
	 * Inserts a row into the table.
	 * @throws GeodatabaseException 
	 * @see #createRowObject()
	 */
	void insert(IRow row) throws GeodatabaseException;

	/**
	 * Updates a row in the table.
	 * @throws GeodatabaseException 
	 * @see #search(String, String, IEnvelope, boolean)
	 */
	void update(IRow row) throws GeodatabaseException;

	/**
	 * Deletes a row from this table.
	 * @throws GeodatabaseException 
	 * @see #search(String, String, IEnvelope, boolean)
	 */
	void delete(IRow row) throws GeodatabaseException;
	
	/**
	 * Check if this table was opened in exclusive mode.
	 */
	boolean isEditable() throws GeodatabaseException;

	/**
	 * Get the number of rows in this table.
	 */
	int getRowCount() throws GeodatabaseException;

	/**
	 * Get the spatial extent of the spatially enabled data in this table.
	 */
	IEnvelope getExtent() throws GeodatabaseException;

	/**
	 * Set a write lock on this table. 
	 * @throws GeodatabaseException if it is already locked
	 * @see #freeWriteLock()
	 */
	void setWriteLock() throws GeodatabaseException;

	/**
	 * Free a write lock on this table. 
	 * @throws GeodatabaseException if it is not locked
	 * @see #setWriteLock()
	 */
	void freeWriteLock() throws GeodatabaseException;

	/**
	 * LoadOnlyMode provides for fast load of a single table.
	 * Call this method outside a transaction block.
	 * Indices will be created and statistics updated upon LoadOnlyMode(false).
	 * Data in a parent table must be loaded first if referential integrity is important;
	 * since related records are looked up for referential integrity checks.
	 * @throws GeodatabaseException
	 */
	void loadOnlyMode(boolean enable) throws GeodatabaseException;

}
