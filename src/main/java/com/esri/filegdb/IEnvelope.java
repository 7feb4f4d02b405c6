/*
 * Bounding box with x, y and z ranges, set together in one call or marked empty.
 */
package com.esri.filegdb;

public interface IEnvelope extends IFileGDBObject {

	boolean isEmpty();

	void setEmpty();

	void set(double xmin, double ymin, double xmax, double ymax, double zmin, double zmax);

	double xMin();

	double yMin();

	double xMax();

	double yMax();

	double zMin();

	double zMax();

}
