// Replacement of the maker's framework class, which no registry serves: only the members this plug-in calls.
package org.corebounce.collections;

import java.util.TreeMap;

/** A map sorted by its int keys. */
public class SortedIntMap<T> extends TreeMap<Integer, T> {

	private static final long serialVersionUID = 1L;
}
