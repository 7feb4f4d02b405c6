package com.esri.filegdb.util;

import com.esri.filegdb.IGeodatabase;
import com.esri.filegdb.IShapeBuffer;
import com.procedural.coords.CoordSys;

import java.util.List;
import java.util.Map;

import org.corebounce.lib3d2.C3DBoundingBox;

/** Descriptor of a dataset: what is known of it without the geodatabase it came from. */
public interface IDatasetInfo {

	/**
	 * A dataset is not valid when reading it left errors.
	 */
	boolean isValid();

	String getPath();

	String getName();

	String getAlias();

	IGeodatabase.DatasetType getType();

	int getRowCount();

	/**
	 * Keyed by field name.
	 */
	Map<String, FieldMetadata> getFields();

	IShapeBuffer.GeometryType getGeometryType();

	C3DBoundingBox getBoundingBox();

	CoordSys getCoordSys();

	/**
	 * Null when the field has no domain.
	 */
	String getDomainName(String fieldName);

	boolean hasErrors();

	List<RelationshipClassInfo> getRelationships();

	List<String> getPrimaryKeys();

	/** Appends this descriptor to a model row, which DatasetReader.getFromModel reads back. */
	void addToModel(List<Object> row);
}
