/*
 * Multi-part geometry read as flat arrays of part entries, point coordinates, Zs, Ms, ids and
 * curve bytes, with counts for parts, points and curves. Points, Zs and parts can also be replaced
 * from arrays.
 */
package com.esri.filegdb;

public interface IMultiPartShapeBuffer extends IShapeBuffer {

	/**
	 * getExtent, getZExtent and getMExtent report bounds separately for XY, Z and M, each as a
	 * double array.
	 */
	double[] getExtent() throws GeodatabaseException;

	int getNumParts() throws GeodatabaseException;

	int getNumPoints() throws GeodatabaseException;

	int[] getParts() throws GeodatabaseException;

	double[] getPoints() throws GeodatabaseException;

	double[] getZExtent() throws GeodatabaseException;

	double[] getZs() throws GeodatabaseException;

	double[] getMExtent() throws GeodatabaseException;

	double[] getMs() throws GeodatabaseException;

	int getNumCurves() throws GeodatabaseException;

	byte[] getCurves() throws GeodatabaseException;

	int[] getIDs() throws GeodatabaseException;

	void calculateExtent() throws GeodatabaseException;

	void packCurves() throws GeodatabaseException;

	void setPoints(double[] points) throws GeodatabaseException;

	void setZs(double[] z) throws GeodatabaseException;

	void setParts(int[] parts) throws GeodatabaseException;
}
