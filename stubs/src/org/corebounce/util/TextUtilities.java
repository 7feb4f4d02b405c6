// Replacement of the maker's framework class, which no registry serves: only the members this plug-in calls.
package org.corebounce.util;

import java.util.Arrays;

public class TextUtilities {

	public static String toString(double[] values) {
		return Arrays.toString(values);
	}
}
