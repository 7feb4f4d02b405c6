// Replacement of the maker's framework class, which no registry serves: only the members this plug-in calls.
package org.corebounce.caf;

public class I18Ncaf {

	/** Marks a key whose text was not found as untranslated. */
	public static String flagText(String key) {
		return "!" + key + "!";
	}
}
