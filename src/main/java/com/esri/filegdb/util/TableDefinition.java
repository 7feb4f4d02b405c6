/*
 * Builds the XML definition of a feature class from a dataset path, a geometry type and an
 * optional spatial reference. toString creates an empty DOM document, createDocument fills it with
 * a fixed sequence of elements, and a default Transformer serializes the result. The OID field,
 * the Shape field with its nested geometry definition, and a unique index on the OID field are all
 * built by shared static helpers. Those helpers also back the public createFieldDefinition, which
 * returns a single field element as a string with no XML declaration. A separate SpatialReference
 * element is built for the geometry definition and for the root, because a DOM node can have only
 * one parent.
 */
package com.esri.filegdb.util;

import com.esri.filegdb.IFieldInfo;
import com.esri.filegdb.IShapeBuffer;
import com.esri.filegdb.ISpatialReferenceInfo;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds only the three constructor values; every other part of the definition is a fixed literal
 * in createDocument.
 */
public class TableDefinition {
	
	public static final int MAX_STRING_FIELD_LENGTH = 100;
	/**
	 * Used as the OID field name, as the OIDFieldName text and, through createIndexDefinition, in
	 * the index name FDO_OBJECTID.
	 */
	public static String OBJECTID = "OBJECTID";

	String path;
	IShapeBuffer.GeometryType geometryType;
	/**
	 * May be null, in which case the SpatialReference elements are typed as an unknown coordinate
	 * system and carry no WKT or WKID.
	 */
	ISpatialReferenceInfo spatialRef;
	
	public TableDefinition(String path, IShapeBuffer.GeometryType geometryType, ISpatialReferenceInfo spatialRef) {
		this.path = path;
		this.geometryType = geometryType;
		this.spatialRef = spatialRef;
	}
	
	/**
	 * Any failure, including a null geometryType reaching toEsriName, prints the stack trace and
	 * yields an empty string rather than an exception. The default transformer keeps the XML
	 * declaration here, unlike the single-field serializer below.
	 */
	public String toString() {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			createDocument(doc);
			StringWriter output = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(output));
			return output.getBuffer().toString();
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * The document must be empty, because the DOM allows only one document element. Children
	 * appear in the output in the order of these appendChild calls.
	 */
	void createDocument(Document doc) {
		// createElement is not namespace-aware, so the prefixed name is written literally and its
		// prefixes are bound only by the attributes that addNamespaceAttributes adds next.
		Element root = (Element)doc.appendChild(doc.createElement("esri:DataElement"));
		addNamespaceAttributes(root);
		root.setAttribute("xsi:type", "esri:DEFeatureClass");
		root.appendChild(doc.createElement("CatalogPath")).setTextContent(path);
		root.appendChild(doc.createElement("Name")).setTextContent(DatasetReader.getName(path));
		root.appendChild(doc.createElement("ChildrenExpanded")).setTextContent("false");
		root.appendChild(doc.createElement("DatasetType")).setTextContent("esriDTFeatureClass");
		root.appendChild(doc.createElement("Versioned")).setTextContent("false");
		root.appendChild(doc.createElement("CanVersion")).setTextContent("false");
		// Left without text so that it serializes as an empty element.
		root.appendChild(doc.createElement("ConfigurationKeyword"));
		root.appendChild(doc.createElement("HasOID")).setTextContent("true");
		root.appendChild(doc.createElement("OIDFieldName")).setTextContent(OBJECTID);
		Element fields = (Element)root.appendChild(doc.createElement("Fields"));
		fields.setAttribute("xsi:type", "esri:Fields");
		Element fieldArray = (Element)fields.appendChild(doc.createElement("FieldArray"));
		fieldArray.setAttribute("xsi:type", "esri:ArrayOfField");
		// An empty nsPrefix gives a plain Field element. A null alias makes AliasName fall back to
		// OBJECTID, and the OID field is declared with length 4.
		fieldArray.appendChild(createFieldDefinition(doc, "", OBJECTID, null, IFieldInfo.FieldType.esriFieldTypeOID, 4, null, null, true));
		// The geometry definition is built first so it can be nested inside the Shape field, which
		// is declared with length 8.
		Element geom = createGeometryDefinition(doc, geometryType, spatialRef);
		fieldArray.appendChild(createFieldDefinition(doc, "", "Shape", null, IFieldInfo.FieldType.esriFieldTypeGeometry, 8, geom, null, true));
		Element indexes = (Element)root.appendChild(doc.createElement("Indexes"));
		indexes.setAttribute("xsi:type", "esri:Indexes");
		Element indexArray = (Element)indexes.appendChild(doc.createElement("IndexArray"));
		indexArray.setAttribute("xsi:type", "esri:ArrayOfIndex");
		indexArray.appendChild(createIndexDefinition(doc, OBJECTID, IFieldInfo.FieldType.esriFieldTypeOID, 4, true));
		root.appendChild(doc.createElement("CLSID")).setTextContent(EsriSaxHandler.CLSID_FEATURECLASS);
		root.appendChild(doc.createElement("EXTCLSID"));
		((Element)root.appendChild(doc.createElement("RelationshipClassNames"))).setAttribute("xsi:type", "esri:Names");
		root.appendChild(doc.createElement("AliasName")).setTextContent(DatasetReader.getName(path));
		root.appendChild(doc.createElement("ModelName")).setTextContent(DatasetReader.getName(path));
		root.appendChild(doc.createElement("HasGlobalID")).setTextContent("false");
		root.appendChild(doc.createElement("GlobalIDFieldName"));
		root.appendChild(doc.createElement("RasterFieldName"));
		Element propertyArray = (Element)root.appendChild(doc.createElement("ExtensionProperties"));
		propertyArray.setAttribute("xsi:type", "esri:PropertySet");
		propertyArray = (Element)propertyArray.appendChild(doc.createElement("PropertyArray"));
		propertyArray.setAttribute("xsi:type", "esri:ArrayOfPropertySetProperty");
		((Element)root.appendChild(doc.createElement("ControllerMemberships"))).setAttribute("xsi:type", "esri:ArrayOfControllerMembership");
		root.appendChild(doc.createElement("FeatureType")).setTextContent("esriFTSimple");
		root.appendChild(doc.createElement("ShapeType")).setTextContent(geometryType.toEsriName());
		root.appendChild(doc.createElement("ShapeFieldName")).setTextContent("Shape");
		root.appendChild(doc.createElement("HasM")).setTextContent("false");
		root.appendChild(doc.createElement("HasZ")).setTextContent("true");
		root.appendChild(doc.createElement("HasSpatialIndex")).setTextContent("true");
		root.appendChild(doc.createElement("AreaFieldName"));
		root.appendChild(doc.createElement("LengthFieldName"));
		Element extent = (Element)root.appendChild(doc.createElement("Extent"));
		// The extent is marked nil instead of being filled with coordinates.
		extent.setAttribute("xsi:nil", "true");
		// Built by a fresh call rather than by reusing the one inside GeometryDef, since appending
		// that node here would move it out of the Shape field.
		root.appendChild(createSpatialReference(doc, spatialRef));
	}

	/**
	 * Binds the xsi, xs and esri prefixes as plain attributes; without them, the prefixed element
	 * and attribute names written by the helpers would be unbound in the output.
	 */
	static void addNamespaceAttributes(Element root) {
		root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		root.setAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema");
		root.setAttribute("xmlns:esri", EsriSaxHandler.ARCGIS_SCHEMA);
	}
	
	/**
	 * The builders stay empty when spatialRef is null, and the later length checks then skip WKT
	 * and WKID. Any non-null reference is typed as projected. The origin, scale and tolerance
	 * children are always the same literal values.
	 */
	static Element createSpatialReference(Document doc, ISpatialReferenceInfo spatialRef) {
		// default values
		StringBuilder wkt = new StringBuilder();
		StringBuilder wkid = new StringBuilder();
		StringBuilder type = new StringBuilder();
		if (spatialRef != null) {
			// projected coordinate system
			type.append("esri:ProjectedCoordinateSystem");
			// copy actual values
			wkt.append(spatialRef.getSRText());
			wkid.append(spatialRef.getAuthSRID());
		}
		else {
			// unknown coordinate system
			type.append("esri:UnknownCoordinateSystem");
		}
		Element sr = doc.createElement("SpatialReference");
		sr.setAttribute("xsi:type", type.toString());
		// Child order follows the appends: WKT comes first, when present, and WKID comes last,
		// after HighPrecision.
		if (wkt.length() > 0)
			sr.appendChild(doc.createElement("WKT")).setTextContent(wkt.toString());
		sr.appendChild(doc.createElement("XOrigin")).setTextContent("-10000000");
		sr.appendChild(doc.createElement("YOrigin")).setTextContent("-10000000");
		sr.appendChild(doc.createElement("XYScale")).setTextContent("100000.0");
		sr.appendChild(doc.createElement("ZOrigin")).setTextContent("-100000");
		sr.appendChild(doc.createElement("ZScale")).setTextContent("100000.0");
		sr.appendChild(doc.createElement("MOrigin")).setTextContent("0");
		sr.appendChild(doc.createElement("MScale")).setTextContent("100000.0");
		sr.appendChild(doc.createElement("XYTolerance")).setTextContent("0.001");
		sr.appendChild(doc.createElement("ZTolerance")).setTextContent("0.001");
		sr.appendChild(doc.createElement("MTolerance")).setTextContent("0.001");
		sr.appendChild(doc.createElement("HighPrecision")).setTextContent("true");
		if (wkid.length() > 0)
			sr.appendChild(doc.createElement("WKID")).setTextContent(wkid.toString());
		return sr;
	}

	/**
	 * HasM is always false and HasZ always true, matching the flags that createDocument writes on
	 * the root.
	 */
	static Element createGeometryDefinition(Document doc, IShapeBuffer.GeometryType geometryType, ISpatialReferenceInfo spatialRef) {
		Element root = doc.createElement("GeometryDef");
		root.setAttribute("xsi:type", "esri:GeometryDef");
		root.appendChild(doc.createElement("AvgNumPoints")).setTextContent("0");
		root.appendChild(doc.createElement("GeometryType")).setTextContent(geometryType.toEsriName());
		root.appendChild(doc.createElement("HasM")).setTextContent("false");
		root.appendChild(doc.createElement("HasZ")).setTextContent("true");
		root.appendChild(createSpatialReference(doc, spatialRef));
		root.appendChild(doc.createElement("GridSize0")).setTextContent("0");
		return root;
	}

	/**
	 * The element name is NS_ESRI plus Field. The element is made the document root before the
	 * namespace attributes go on it, and the XML declaration is omitted so the string can be
	 * embedded in a larger document. Failure prints the stack trace and returns an empty string.
	 */
	public static String createFieldDefinition(String name, String alias, IFieldInfo.FieldType type, int length, Object defaultValue, boolean required) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element field = createFieldDefinition(doc, EsriSaxHandler.NS_ESRI, name, alias, type, length, null, defaultValue, required);
			addNamespaceAttributes((Element)doc.appendChild(field));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			DOMSource source = new DOMSource(doc);
			StringWriter output = new StringWriter();
			transformer.transform(source, new StreamResult(output));
			return output.getBuffer().toString();
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * IsNullable is always true, and Required is written only when required is set. With name
	 * COUNT, a null alias and a default of 5, AliasName becomes COUNT and DefaultValue holds 5,
	 * typed by type.toXML().
	 */
	static Element createFieldDefinition(Document doc, String nsPrefix, String name, String alias, IFieldInfo.FieldType type, int length, Element geomDef, Object defaultValue, boolean required) {
		Element field = doc.createElement(nsPrefix + "Field");
		field.setAttribute("xsi:type", "esri:Field");
		field.appendChild(doc.createElement("Name")).setTextContent(name);
		field.appendChild(doc.createElement("Type")).setTextContent(type.toString());
		field.appendChild(doc.createElement("IsNullable")).setTextContent("true");
		field.appendChild(doc.createElement("Length")).setTextContent(String.valueOf(length));
		field.appendChild(doc.createElement("Precision")).setTextContent("0");
		field.appendChild(doc.createElement("Scale")).setTextContent("0");
		if (required)
			field.appendChild(doc.createElement("Required")).setTextContent("true");
		if (geomDef != null)
			field.appendChild(geomDef);
		field.appendChild(doc.createElement("AliasName")).setTextContent(alias != null ? alias : name);
		field.appendChild(doc.createElement("ModelName")).setTextContent(name);
		if (defaultValue != null) {
			Element value = (Element)field.appendChild(doc.createElement("DefaultValue"));
			value.setTextContent(defaultValue.toString());
			value.setAttribute("xsi:type", type.toXML());
		}
		return field;
	}
	
	/**
	 * Wraps one field definition in a unique, ascending index whose name is the field name
	 * prefixed with FDO_.
	 */
	static Element createIndexDefinition(Document doc, String name, IFieldInfo.FieldType type, int length, boolean required) {
		Element root = doc.createElement("Index");
		root.setAttribute("xsi:type", "esri:Index");
		root.appendChild(doc.createElement("Name")).setTextContent("FDO_" + name);		
		root.appendChild(doc.createElement("IsUnique")).setTextContent("true");
		root.appendChild(doc.createElement("IsAscending")).setTextContent("true");
		Element fields = (Element)root.appendChild(doc.createElement("Fields"));
		fields.setAttribute("xsi:type", "esri:Fields");
		Element fieldArray = (Element)fields.appendChild(doc.createElement("FieldArray"));
		fieldArray.setAttribute("xsi:type", "esri:ArrayOfField");
		fieldArray.appendChild(createFieldDefinition(doc, "", name, null, type, length, null, null, required));
		return root;
	}

}
