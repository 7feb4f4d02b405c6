// Replacement of the maker's framework class, which no registry serves: only the members this plug-in calls.
package org.corebounce.lib3d2;

import org.corebounce.util.TextUtilities;

/** An axis-aligned box in three dimensions, empty until points are added. */
public class C3DBoundingBox {

	private final double[] min = { Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY };
	private final double[] max = { Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };
	private boolean empty = true;

	/** Grows the box by the points in the array, three numbers a point. */
	public void add(double[] points) {
		for (int i = 0; i + 2 < points.length; i += 3) {
			for (int axis = 0; axis < 3; axis++) {
				min[axis] = Math.min(min[axis], points[i + axis]);
				max[axis] = Math.max(max[axis], points[i + axis]);
			}
			empty = false;
		}
	}

	public boolean isValid() {
		if (empty) return false;
		for (int axis = 0; axis < 3; axis++)
			if (!Double.isFinite(min[axis]) || !Double.isFinite(max[axis])) return false;
		return true;
	}

	@Override
	public String toString() {
		return TextUtilities.toString(min) + " - " + TextUtilities.toString(max);
	}
}
