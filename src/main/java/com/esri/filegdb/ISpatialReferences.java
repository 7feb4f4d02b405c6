package com.esri.filegdb;

/**
 * ISpatialReferences is an open set of predefined SpatialReference objects.
 * You can only create SpatialReference objects from this set.
 */
public interface ISpatialReferences {

	/**
	 * Call this method to find a SpatialReference in the GDB_SpatialRefs 
	 * system table or in-memory collection.
	 */
	void findSpatialReferenceBySRID(int srid, ISpatialReferenceInfo info) throws GeodatabaseException;

	/**
	 * Call this method to find a SpatialReference in the GDB_SpatialRefs 
	 * system table or in-memory collection.
	 */
	void findSpatialReferenceByName(String proj4, ISpatialReferenceInfo info) throws GeodatabaseException;
}
