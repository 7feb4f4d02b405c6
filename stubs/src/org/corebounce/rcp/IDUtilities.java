// Replacement of the maker's framework class, which no registry serves: only the members this plug-in calls.
package org.corebounce.rcp;

public class IDUtilities {

	/** The id of a plug-in is the package name of its classes, which is also its bundle's symbolic name. */
	public static String id(Class<?> cls) {
		return cls.getPackage().getName();
	}
}
