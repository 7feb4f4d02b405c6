/*
 * Supplies constants shared by the SAX handlers: the esri prefix, the 10.1 schema URL that Domain
 * normalizes to, and class id strings.
 */
package com.esri.filegdb.util;

import org.xml.sax.helpers.DefaultHandler;

public class EsriSaxHandler extends DefaultHandler {

	public static final String NS_ESRI = "esri:";
	public static final String ARCGIS_SCHEMA = "http://www.esri.com/schemas/ArcGIS/10.1";
	public static final String CLSID_TABLE = "{7A566981-C114-11D2-8A28-006097AFF44E}";
	public static final String CLSID_FEATURECLASS = "{52353152-891A-11D0-BEC6-00805F7C4268}";

}
