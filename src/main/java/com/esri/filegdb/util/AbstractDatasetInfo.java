package com.esri.filegdb.util;

import com.esri.filegdb.IGeodatabase;

/** Common methods and definitions for all kinds of dataset descriptors. */
public abstract class AbstractDatasetInfo implements IDatasetInfo {



	///////////////////////////////////////////////////////////////////////////
	// UTILITY
	///////////////////////////////////////////////////////////////////////////

	/**
	 * @return the name of the dataset located at the path, 
	 * which is everything after the last '\'.
	 */
	public static String getName(String path) {
		// Empty and one-character paths come back unchanged, so the root "\" names itself.
		if (path.length() <= 1) return path;
		int p = path.lastIndexOf(IGeodatabase.DS_PATH_SEPARATOR);
		// A path with no backslash yields an empty name, not the whole path.
		if (p < 0) return "";
		return path.substring(p + 1);
	}

	/**
	 * @return the parent path, which is everything before the last '\'.
	 */
	public static String getParentPath(String path) {
		int p = path.lastIndexOf(IGeodatabase.DS_PATH_SEPARATOR);
		// A backslash only at position 0, as in "\a", has the root as its parent, so this returns
		// "" for it.
		if (p <= 0) return "";
		return path.substring(0, p);
	}

	/**
	 * Joins several relative paths into one path delimited by '\'.
	 */
	public static String createPath(String ... names) {
		// With no names at all, the result is the geodatabase root.
		if (names.length == 0) {
			return IGeodatabase.ROOT;
		}
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			// A backslash is added only before a non-empty name that lacks one; empty names add
			// nothing, so ("a","","b") gives "\a\b".
			if (!name.isEmpty() && name.charAt(0) != IGeodatabase.DS_PATH_SEPARATOR) sb.append(IGeodatabase.DS_PATH_SEPARATOR);
			sb.append(name);
		}
		return sb.toString();
	}



	///////////////////////////////////////////////////////////////////////////
	// OVERRIDES
	///////////////////////////////////////////////////////////////////////////

	@Override
	public String toString() {
		return getClass().getName() + ": " + getPath();
	}

}
