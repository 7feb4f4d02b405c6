/*
 * Backend that checks whether it can handle a location, then creates, opens read-only or
 * read-write, closes and deletes geodatabases by File path; FileGDB lists registered drivers.
 */
package com.esri.filegdb;

import java.io.File;

public interface IGeodatabaseDriver {

	boolean canHandle(File location);

	void clearErrors() throws GeodatabaseException;

	IGeodatabase createGeodatabase(File path) throws GeodatabaseException;

	IGeodatabase openGeodatabase(File path, boolean isReadWrite) throws GeodatabaseException;

	void closeGeodatabase(IGeodatabase geodatabase) throws GeodatabaseException;

	void deleteGeodatabase(File path) throws GeodatabaseException;

}
