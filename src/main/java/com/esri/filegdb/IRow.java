/*
 * A row's typed field values read and written by field name, plus its object id, global id and
 * geometry, and factories for new shape buffers. Each shape-buffer kind has two factories: one
 * sized by counts of parts, points and so on, and one built from an existing byte array.
 */
package com.esri.filegdb;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

/**
 * A Row is an object that represents a row in a geodatabase table.
 * 
 * 
 */
public interface IRow extends IFileGDBObject {

	/**
	 * isNull and setNull apply per field name, since the primitive-returning getters such as
	 * getShort and getDouble have no value that could stand for null.
	 */
	boolean isNull(String fieldName) throws GeodatabaseException;

	void setNull(String fieldName) throws GeodatabaseException;

	/**
	 * getOID returns an int while getGlobalID returns a UUID and takes no field name.
	 */
	int getOID() throws GeodatabaseException;

	UUID getGlobalID() throws GeodatabaseException;

	IShapeBuffer getGeometry() throws GeodatabaseException;

	void setGeometry(IShapeBuffer shpBuff) throws GeodatabaseException;

	short getShort(String fieldName) throws GeodatabaseException;

	void setShort(String fieldName, short value) throws GeodatabaseException;

	int getInteger(String fieldName) throws GeodatabaseException;

	void setInteger(String fieldName, int value) throws GeodatabaseException;

	float getFloat(String fieldName) throws GeodatabaseException;

	void setFloat(String fieldName, float value) throws GeodatabaseException;

	double getDouble(String fieldName) throws GeodatabaseException;

	void setDouble(String fieldName, double value) throws GeodatabaseException;

	GregorianCalendar getDate(String fieldName) throws GeodatabaseException;

	void setDate(String fieldName, GregorianCalendar value) throws GeodatabaseException;

	String getString(String fieldName) throws GeodatabaseException;

	void setString(String fieldName, String value) throws GeodatabaseException;

	UUID getGUID(String fieldName) throws GeodatabaseException;

	void setGUID(String fieldName, UUID value) throws GeodatabaseException;

	String getXML(String fieldName) throws GeodatabaseException;

	void setXML(String fieldName, String value) throws GeodatabaseException;

	byte[] getBinary(String fieldName) throws GeodatabaseException;

	void setBinary(String fieldName, byte[] value) throws GeodatabaseException;

	/**
	 * Same field metadata accessors as IEnumRows, so a single row can describe its own schema.
	 */
	IFieldInfo getFieldInformation() throws GeodatabaseException;

	List<IFieldDef> getFields() throws GeodatabaseException;

	/**
	 * Counts size the new buffer, e.g. a buffer for 2 parts holding 10 points and no curves is
	 * requested with 2, 10, 0.
	 */
	IMultiPartShapeBuffer newMultiPartShapeBuffer(IShapeBuffer.ShapeType type, int parts, int points, int curves) throws GeodatabaseException;

	IMultiPartShapeBuffer newMultiPartShapeBuffer(IShapeBuffer.ShapeType type, byte[] geom) throws GeodatabaseException;

	IMultiPatchShapeBuffer newMultiPatchShapeBuffer(IShapeBuffer.ShapeType type, int parts, int points, int normals, int textures, int materials) throws GeodatabaseException;

	IMultiPatchShapeBuffer newMultiPatchShapeBuffer(IShapeBuffer.ShapeType type, byte[] geom) throws GeodatabaseException;

	IMultiPointShapeBuffer newMultiPointShapeBuffer(IShapeBuffer.ShapeType type, int points) throws GeodatabaseException;

	IMultiPointShapeBuffer newMultiPointShapeBuffer(IShapeBuffer.ShapeType type, byte[] geom) throws GeodatabaseException;

	/**
	 * Point buffers take no counts, so the sized form needs only the shape type.
	 */
	IPointShapeBuffer newPointShapeBuffer(IShapeBuffer.ShapeType type) throws GeodatabaseException;

	IPointShapeBuffer newPointShapeBuffer(IShapeBuffer.ShapeType type, byte[] geom) throws GeodatabaseException;

	void close();

}
