// Stand-in for the native FileGDB driver, which can't be had here: only the members the plug-in's
// jobs use do real work, every other one throws UnsupportedOperationException.
package com.esri.filegdb.stub;

import com.esri.filegdb.IEnumRows;
import com.esri.filegdb.IFieldDef;
import com.esri.filegdb.IFieldInfo;
import com.esri.filegdb.IRow;

import java.util.Iterator;
import java.util.List;

public class EnumRows implements IEnumRows {

	private final Iterator<Row> rows;

	EnumRows(List<Row> rows) {
		this.rows = rows.iterator();
	}

	/** Null after the last row. */
	@Override
	public IRow next() {
		return rows.hasNext() ? rows.next() : null;
	}

	@Override
	public void close() {
		// the rows were read at once
	}

	@Override public void setHandle(long pHandle) { throw new UnsupportedOperationException(); }
	@Override public long getHandle() { throw new UnsupportedOperationException(); }
	@Override public IFieldInfo getFieldInformation() { throw new UnsupportedOperationException(); }
	@Override public List<IFieldDef> getFields() { throw new UnsupportedOperationException(); }
}
