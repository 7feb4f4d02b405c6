// Stand-in for the native FileGDB driver, which can't be had here: only the members the plug-in's
// jobs use do real work, every other one throws UnsupportedOperationException.
package com.esri.filegdb.stub;

import com.esri.filegdb.IFieldDef;
import com.esri.filegdb.IFieldInfo.FieldType;

/** A Field of a definition's field array. */
public class FieldDef implements IFieldDef {

	private final String name;
	private final String alias;
	private final FieldType type;
	private final int length;
	private final boolean nullable;

	FieldDef(String name, String alias, FieldType type, int length, boolean nullable) {
		this.name = name;
		this.alias = alias;
		this.type = type;
		this.length = length;
		this.nullable = nullable;
	}

	@Override public String getName() { return name; }
	@Override public String getAlias() { return alias; }
	@Override public FieldType getType() { return type; }
	@Override public int getLength() { return length; }
	@Override public boolean getIsNullable() { return nullable; }
	@Override public void setHandle(long pHandle) { throw new UnsupportedOperationException(); }
	@Override public long getHandle() { throw new UnsupportedOperationException(); }
}
