// Stand-in for the native FileGDB driver, which can't be had here: only the members the plug-in's
// jobs use do real work, every other one throws UnsupportedOperationException.
package com.esri.filegdb.stub;

import com.esri.filegdb.IShapeBuffer;

/**
 * A geometry as the rows file holds it: a ShapeTypeE constant's name, then the coordinates, two a
 * vertex, one more when the name holds Z, one more when it ends in M.
 */
public class ShapeBuffer implements IShapeBuffer {

	private final ShapeTypeE type;
	final boolean hasZ;
	final int dimension;
	final double[] coordinates;

	ShapeBuffer(String text) {
		String[] tokens = text.trim().split("\\s+");
		type = ShapeTypeE.valueOf(tokens[0]);
		hasZ = tokens[0].contains("Z");
		dimension = 2 + (hasZ ? 1 : 0) + (tokens[0].endsWith("M") ? 1 : 0);
		coordinates = new double[tokens.length - 1];
		for (int i = 1; i < tokens.length; i++)
			coordinates[i - 1] = Double.parseDouble(tokens[i]);
	}

	@Override
	public ShapeType getShapeType() {
		return new ShapeType(type);
	}

	@Override public void setHandle(long pHandle) { throw new UnsupportedOperationException(); }
	@Override public long getHandle() { throw new UnsupportedOperationException(); }
	@Override public boolean allocate(int nBytes) { throw new UnsupportedOperationException(); }
	@Override public boolean isEmpty() { throw new UnsupportedOperationException(); }
	@Override public void setEmpty() { throw new UnsupportedOperationException(); }
	@Override public boolean hasZs(ShapeType type) { throw new UnsupportedOperationException(); }
	@Override public boolean hasMs(ShapeType type) { throw new UnsupportedOperationException(); }
	@Override public boolean hasIDs(ShapeType type) { throw new UnsupportedOperationException(); }
	@Override public boolean hasCurves(ShapeType type) { throw new UnsupportedOperationException(); }
	@Override public boolean hasNormals(ShapeType type) { throw new UnsupportedOperationException(); }
	@Override public boolean hasTextures(ShapeType type) { throw new UnsupportedOperationException(); }
	@Override public boolean hasMaterials(ShapeType type) { throw new UnsupportedOperationException(); }
	@Override public GeometryType getGeometryType() { throw new UnsupportedOperationException(); }
	@Override public byte[] shapeBuffer() { throw new UnsupportedOperationException(); }
}
