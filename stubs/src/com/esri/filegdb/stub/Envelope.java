// Stand-in for the native FileGDB driver, which can't be had here: only the members the plug-in's
// jobs use do real work, every other one throws UnsupportedOperationException.
package com.esri.filegdb.stub;

import com.esri.filegdb.IEnvelope;

public class Envelope implements IEnvelope {

	private boolean empty = true;
	private double xmin, ymin, xmax, ymax, zmin, zmax;

	@Override
	public boolean isEmpty() {
		return empty;
	}

	@Override
	public void setEmpty() {
		empty = true;
	}

	@Override
	public void set(double xmin, double ymin, double xmax, double ymax, double zmin, double zmax) {
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;
		this.zmin = zmin;
		this.zmax = zmax;
		empty = false;
	}

	@Override public double xMin() { return xmin; }
	@Override public double yMin() { return ymin; }
	@Override public double xMax() { return xmax; }
	@Override public double yMax() { return ymax; }
	@Override public double zMin() { return zmin; }
	@Override public double zMax() { return zmax; }
	@Override public void setHandle(long pHandle) { throw new UnsupportedOperationException(); }
	@Override public long getHandle() { throw new UnsupportedOperationException(); }
}
