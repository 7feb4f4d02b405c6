// Stand-in for the native FileGDB driver, which can't be had here: only the members the plug-in's
// jobs use do real work, every other one throws UnsupportedOperationException.
package com.esri.filegdb.stub;

import com.esri.filegdb.IFieldDef;
import com.esri.filegdb.IFieldInfo;
import com.esri.filegdb.IMultiPartShapeBuffer;
import com.esri.filegdb.IMultiPatchShapeBuffer;
import com.esri.filegdb.IMultiPointShapeBuffer;
import com.esri.filegdb.IPointShapeBuffer;
import com.esri.filegdb.IRow;
import com.esri.filegdb.IShapeBuffer;
import com.esri.filegdb.IShapeBuffer.ShapeType;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** One line of a rows file, its values keyed by column name. */
public class Row implements IRow {

	final Map<String, String> values;
	private final String geometryColumn;

	Row(Map<String, String> values, String geometryColumn) {
		this.values = values;
		this.geometryColumn = geometryColumn;
	}

	@Override
	public int getOID() {
		// Reads a column literally named OBJECTID and throws NumberFormatException when it is
		// missing or blank, whereas the FileGDB API takes the object ID from the table's OID
		// field, whatever that field is called.
		return Integer.parseInt(values.get("OBJECTID"));
	}

	/** Null when the row has no geometry. */
	@Override
	public ShapeBuffer getGeometry() {
		String geometry = geometryColumn == null ? null : values.get(geometryColumn);
		return geometry == null || geometry.isBlank() ? null : new ShapeBuffer(geometry);
	}

	@Override public void setHandle(long pHandle) { throw new UnsupportedOperationException(); }
	@Override public long getHandle() { throw new UnsupportedOperationException(); }
	@Override public boolean isNull(String fieldName) { throw new UnsupportedOperationException(); }
	@Override public void setNull(String fieldName) { throw new UnsupportedOperationException(); }
	@Override public UUID getGlobalID() { throw new UnsupportedOperationException(); }
	@Override public void setGeometry(IShapeBuffer shpBuff) { throw new UnsupportedOperationException(); }
	@Override public short getShort(String fieldName) { throw new UnsupportedOperationException(); }
	@Override public void setShort(String fieldName, short value) { throw new UnsupportedOperationException(); }
	@Override public int getInteger(String fieldName) { throw new UnsupportedOperationException(); }
	@Override public void setInteger(String fieldName, int value) { throw new UnsupportedOperationException(); }
	@Override public float getFloat(String fieldName) { throw new UnsupportedOperationException(); }
	@Override public void setFloat(String fieldName, float value) { throw new UnsupportedOperationException(); }
	@Override public double getDouble(String fieldName) { throw new UnsupportedOperationException(); }
	@Override public void setDouble(String fieldName, double value) { throw new UnsupportedOperationException(); }
	@Override public GregorianCalendar getDate(String fieldName) { throw new UnsupportedOperationException(); }
	@Override public void setDate(String fieldName, GregorianCalendar value) { throw new UnsupportedOperationException(); }
	@Override public String getString(String fieldName) { throw new UnsupportedOperationException(); }
	@Override public void setString(String fieldName, String value) { throw new UnsupportedOperationException(); }
	@Override public UUID getGUID(String fieldName) { throw new UnsupportedOperationException(); }
	@Override public void setGUID(String fieldName, UUID value) { throw new UnsupportedOperationException(); }
	@Override public String getXML(String fieldName) { throw new UnsupportedOperationException(); }
	@Override public void setXML(String fieldName, String value) { throw new UnsupportedOperationException(); }
	@Override public byte[] getBinary(String fieldName) { throw new UnsupportedOperationException(); }
	@Override public void setBinary(String fieldName, byte[] value) { throw new UnsupportedOperationException(); }
	@Override public IFieldInfo getFieldInformation() { throw new UnsupportedOperationException(); }
	@Override public List<IFieldDef> getFields() { throw new UnsupportedOperationException(); }
	@Override public IMultiPartShapeBuffer newMultiPartShapeBuffer(ShapeType type, int parts, int points, int curves) { throw new UnsupportedOperationException(); }
	@Override public IMultiPartShapeBuffer newMultiPartShapeBuffer(ShapeType type, byte[] geom) { throw new UnsupportedOperationException(); }
	@Override public IMultiPatchShapeBuffer newMultiPatchShapeBuffer(ShapeType type, int parts, int points, int normals, int textures, int materials) { throw new UnsupportedOperationException(); }
	@Override public IMultiPatchShapeBuffer newMultiPatchShapeBuffer(ShapeType type, byte[] geom) { throw new UnsupportedOperationException(); }
	@Override public IMultiPointShapeBuffer newMultiPointShapeBuffer(ShapeType type, int points) { throw new UnsupportedOperationException(); }
	@Override public IMultiPointShapeBuffer newMultiPointShapeBuffer(ShapeType type, byte[] geom) { throw new UnsupportedOperationException(); }
	@Override public IPointShapeBuffer newPointShapeBuffer(ShapeType type) { throw new UnsupportedOperationException(); }
	@Override public IPointShapeBuffer newPointShapeBuffer(ShapeType type, byte[] geom) { throw new UnsupportedOperationException(); }
	@Override public void close() { throw new UnsupportedOperationException(); }
}
