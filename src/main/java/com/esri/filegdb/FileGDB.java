package com.esri.filegdb;

import java.util.Collection;

import org.corebounce.rcp.ExtensionRegistry;

/**
 * @see com.esri.filegdb.IGeodatabaseDriver
 * @see com.esri.filegdb.IGeodatabase
 * @see com.esri.filegdb.IEnumRows
 * @see com.esri.filegdb.IShapeBuffer
 * @see com.esri.filegdb.IPointShapeBuffer
 * @see com.esri.filegdb.IMultiPointShapeBuffer
 * @see com.esri.filegdb.IMultiPartShapeBuffer
 * @see com.esri.filegdb.IMultiPatchShapeBuffer
 * @see com.esri.filegdb.IFieldInfo
 * @see com.esri.filegdb.IEnvelope
 * @see com.esri.filegdb.IRow
 * @see com.esri.filegdb.IFieldDef
 * 
 */

public class FileGDB {

	/**
	 * Drivers come from extensions contributed to this plugin's "geodbDriver" extension point,
	 * looked up under Activator.ID.
	 */
	private static final ExtensionRegistry<IGeodatabaseDriver> DRIVERS = new ExtensionRegistry<IGeodatabaseDriver>(Activator.ID, "geodbDriver");

	/**
	 * Exposes every registered driver; IGeodatabaseDriver.canHandle lets a caller pick one for a
	 * location.
	 */
	public static Collection<IGeodatabaseDriver> getDrivers() {
		return DRIVERS.getRegistry().values();

	}
}
