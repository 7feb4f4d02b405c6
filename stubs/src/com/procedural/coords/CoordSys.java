// Replacement of the maker's framework class, which no registry serves: only the members this plug-in calls.
package com.procedural.coords;

/** A coordinate system, known by its authority code (empty when it has none) and its title. */
public class CoordSys {

	private final String authorityAndCode;
	private final String title;

	CoordSys(String authorityAndCode, String title) {
		this.authorityAndCode = authorityAndCode;
		this.title = title;
	}

	public String getAuthorityAndCode() {
		return authorityAndCode;
	}

	public String getTitle() {
		return title;
	}
}
