/*
 * Single-point geometry: getPoint returns coordinates as an array, with scalar Z, M and id, and
 * setup taking a ShapeType.
 */
package com.esri.filegdb;

public interface IPointShapeBuffer extends IShapeBuffer {

	double[] getPoint() throws GeodatabaseException;

	double getZ() throws GeodatabaseException;

	double getM() throws GeodatabaseException;

	int getID() throws GeodatabaseException;

	void setup(ShapeType shpType) throws GeodatabaseException;
}
