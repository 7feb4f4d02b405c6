// Replacement of the maker's framework class, which no registry serves: only the members this plug-in calls.
package com.procedural.coords;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;

public class CoordSysFactory {

	public enum Format {
		/** An authority code such as "EPSG:2056", looked up in proj4j's EPSG database. */
		AUTH_CODE,
		/** An ESRI projection file's WKT; only its name is read, since proj4j reads no WKT. */
		ESRI_PRJ
	}

	private static final Pattern WKT_NAME = Pattern.compile("^\\s*[A-Z_]+CS\\s*\\[\\s*\"([^\"]*)\"");
	private static final CRSFactory CRS_FACTORY = new CRSFactory();
	private static final CoordSys NULL_PROJECTION = new CoordSys("", "Null projection (raw, unprojected values)");

	/** Throws when the code is unknown or the text is not WKT. */
	public static CoordSys getCoordinateSystem(Format format, String text) {
		switch (format) {
		case AUTH_CODE:
			CoordinateReferenceSystem crs = CRS_FACTORY.createFromName(text);
			return new CoordSys(text, crs.getProjection().toString());
		default:
			Matcher matcher = WKT_NAME.matcher(text);
			if (!matcher.find()) throw new IllegalArgumentException("Not a WKT coordinate system: " + text);
			return new CoordSys("", matcher.group(1));
		}
	}

	public static CoordSys getNullProjection() {
		return NULL_PROJECTION;
	}
}
