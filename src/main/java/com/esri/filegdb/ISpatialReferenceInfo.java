package com.esri.filegdb;

/**
 * An image of a SpatialReference object in the GDB_SpatialRefs table.
 */
public interface ISpatialReferenceInfo extends IFileGDBObject {

	/**
	 * Get the authority name.
	 */
	String getAuthName();

	/**
	 * Call this method to get the Authority ID.
	 */
	int getAuthSRID();

	/**
	 * Call this method to get the Spatial Reference Text.
	 * @see ISpatialReferences#findSpatialReferenceByName(String, ISpatialReferenceInfo)
	 */
	String getSRText();

	/**
	 * Call this method to get the Spatial Reference Name.
	 * @see ISpatialReferences#findSpatialReferenceBySRID(int, ISpatialReferenceInfo) 
	 */
	String getSRName();
}
