// Replacement of the maker's framework class, which no registry serves: only the members this plug-in calls.
package org.corebounce.util;

public class NumberUtilities {

	public static boolean isNaNorInf(double value) {
		return Double.isNaN(value) || Double.isInfinite(value);
	}
}
