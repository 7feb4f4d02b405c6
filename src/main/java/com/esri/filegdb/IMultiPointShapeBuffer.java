/*
 * Multipoint geometry exposing its point count, coordinates, Z and M values, ids and the matching
 * XY, Z and M extents, with calculateExtent alongside the getters.
 */
package com.esri.filegdb;

public interface IMultiPointShapeBuffer extends IShapeBuffer {

	double[] getExtent() throws GeodatabaseException;

	int getNumPoints() throws GeodatabaseException;

	double[] getPoints() throws GeodatabaseException;

	double[] getZExtent() throws GeodatabaseException;

	double[] getZs() throws GeodatabaseException;

	double[] getMExtent() throws GeodatabaseException;

	double[] getMs() throws GeodatabaseException;

	int[] getIDs() throws GeodatabaseException;

	void calculateExtent() throws GeodatabaseException;
}
