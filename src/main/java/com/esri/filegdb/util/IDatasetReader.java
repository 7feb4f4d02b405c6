package com.esri.filegdb.util;

import com.esri.filegdb.GeodatabaseException;
import com.esri.filegdb.IGeodatabase;
import com.esri.filegdb.ITable;

/** Descriptor that reads its dataset from a geodatabase. */
public interface IDatasetReader extends IDatasetInfo {

	IGeodatabase getGDB();

	ITable openDataset() throws GeodatabaseException;

	/**
	 * Takes the table that openDataset returned.
	 */
	void closeDataset(ITable layer) throws GeodatabaseException;
}
