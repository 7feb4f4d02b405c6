package com.esri.filegdb.util;

import com.esri.filegdb.IFieldInfo.FieldType;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.corebounce.io.StringInputStream;
import org.corebounce.io.XML;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Domain extends EsriSaxHandler {

	/**
	 * Group 1 is the schema base URL and group 2 is a 10.x version, so ".../ArcGIS/10.3" matches
	 * and is rewritten as group 1 followed by "10.1".
	 */
	private final static Pattern REGEX_ARCGIS_SCHEMA = Pattern.compile("(http://www.esri.com/schemas/ArcGIS/)(10\\..)");
	/**
	 * Holds the normalized input XML, or the XML generated by toXML; it stays null for an
	 * argument-built domain until toXML runs.
	 */
	private String sourceXML;
	/**
	 * Holds one state per open element, so the top of the stack names the element whose text is
	 * being buffered.
	 */
	private Stack<XMLState> xmlState = new Stack<XMLState>();
	/**
	 * Restarted at every start tag, so at a leaf's end tag it holds just that leaf's text.
	 */
	private StringBuilder xmlChars = new StringBuilder();
	/**
	 * Set only between a CodedValue start tag and its end tag; the Name and Code children fill it
	 * in.
	 */
	private Code currentCode;
	private String name;
	private DomainType domainType;
	private FieldType fieldType;
	private MergePolicy mergePolicy;
	private SplitPolicy splitPolicy;
	private String description;
	private List<Code> codes;
	/**
	 * Index 0 holds the minimum and index 1 the maximum; this is allocated only for range domains
	 * and is otherwise null.
	 */
	private Object[] range;

	public Domain(String xml) throws SAXException, IOException {
		// normalize any ArcGIS 10.x schema namespace to 10.1
		sourceXML = REGEX_ARCGIS_SCHEMA.matcher(xml).replaceAll("$110.1");
		XML.getSAXParser(false).parse(new StringInputStream(sourceXML, StandardCharsets.UTF_8), this);
	}

	/**
	 * Only the storage for the given type is allocated, so call addCode only on coded-value
	 * domains and setRange only on range domains.
	 */
	public Domain(String name, DomainType domainType, FieldType fieldType, MergePolicy mergePolicy, SplitPolicy splitPolicy, String description) {
		this.name = name;
		this.domainType = domainType;
		this.fieldType = fieldType;
		this.mergePolicy = mergePolicy;
		this.splitPolicy = splitPolicy;
		this.description = description;
		switch(domainType) {
			case CodedValueDomain:
				codes = new ArrayList<Code>();
				break;
			case RangeDomain:
				range = new Object[2];
				break;
		}
	}

	public DomainType getDomainType() {
		return domainType;
	}

	public String getName() {
		return name;
	}

	public FieldType getFieldType() {
		return fieldType;
	}

	public MergePolicy getMergePolicy() {
		return mergePolicy;
	}

	public SplitPolicy getSplitPolicy() {
		return splitPolicy;
	}

	public String getDescription() {
		return description;
	}

	public List<Code> getCodes() {
		return codes;
	}

	/**
	 * Each new code takes the domain's field type, which later becomes its xsi:type.
	 */
	public void addCode(String name, Object value) {
		codes.add(new Code(name, fieldType, value));
	}

	public Object[] getRange() {
		return range;
	}

	public void setRange(Object min, Object max) {
		range[0] = min;
		range[1] = max;
	}

	/**
	 * sourceXML must be set, either by the XML constructor or by an earlier toXML call; its root
	 * is renamed to a plain "Domain" with no namespace and deep-imported into parent's document.
	 */
	public void toDOM(final Node parent) throws SAXException, IOException, ParserConfigurationException {
		final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Parsing fails on any DOCTYPE declaration.
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		final DocumentBuilder db = dbf.newDocumentBuilder();
		final Document document = parent.getOwnerDocument();
		final Element root = db.parse(new StringInputStream(sourceXML, StandardCharsets.UTF_8)).getDocumentElement();
		final Document rootDocument = root.getOwnerDocument();
		final Node domain = rootDocument.renameNode(root, null, XMLState.Domain.toString());
		parent.appendChild(document.importNode(domain, true));
	}

	/**
	 * The XML is generated only while sourceXML is null, so codes or range changed after the first
	 * call are not reflected in later results.
	 */
	public String toXML(final boolean patchXML) throws ParserConfigurationException, TransformerException {
		if (sourceXML == null) {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = db.newDocument();
			populateDocument(document);
			final StringWriter sw = new StringWriter();
			final TransformerFactory tf = TransformerFactory.newInstance();
			final Transformer transformer = tf.newTransformer();
			transformer.transform(new DOMSource(document), new StreamResult(sw));
			sourceXML = sw.getBuffer().toString();
		}
		if (!patchXML) return sourceXML;
		return patchXML(sourceXML);
	}

	/**
	 * The replacement works on plain text, not on parsed XML. For example "<Domain xsi:type="
	 * becomes "<esri:Domain xsi:type=", and esri:CodedValueDomain tags also become esri:Domain.
	 * The start patterns need a trailing space, so "<Domain>" with no attributes is left as it is.
	 */
	public static String patchXML(final String xml) {
		String result = xml;
		result = result.replace("<Domain ", "<esri:Domain ");
		result = result.replace("</Domain>", "</esri:Domain>");
		result = result.replace("<esri:CodedValueDomain ", "<esri:Domain ");
		result = result.replace("</esri:CodedValueDomain>", "</esri:Domain>");
		return result;
	}

	/**
	 * The root gets the namespace declarations and an xsi:type such as "esri:RangeDomain", then
	 * the children in a fixed order, then either CodedValues or typed MinValue and MaxValue
	 * elements.
	 */
	private void populateDocument(Document document) {
		Element root = (Element) document.appendChild(document.createElement(XMLState.Domain.toString()));
		root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		root.setAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema");
		root.setAttribute("xmlns:esri", ARCGIS_SCHEMA);
		root.setAttribute("xsi:type", domainType.toXML());

		root.appendChild(document.createElement(XMLState.DomainName.toString())).setTextContent(name);

		root.appendChild(document.createElement(XMLState.FieldType.toString())).setTextContent(fieldType.toString());

		root.appendChild(document.createElement(XMLState.MergePolicy.toString())).setTextContent(mergePolicy.toString());

		root.appendChild(document.createElement(XMLState.SplitPolicy.toString())).setTextContent(splitPolicy.toString());

		root.appendChild(document.createElement(XMLState.Description.toString())).setTextContent(description);

		// Owner is always written as an empty element.
		root.appendChild(document.createElement("Owner"));

		switch(domainType) {
			case CodedValueDomain:
				Element codedValuesElement = (Element) root.appendChild(document.createElement(XMLState.CodedValues.toString()));
				codedValuesElement.setAttribute("xsi:type", "esri:ArrayOfCodedValue");
				for (Code code : this.codes) {
					codedValuesElement.appendChild(code.toXML(document));
				}
				break;
			case RangeDomain:
				Element minValueElement = (Element) root.appendChild(document.createElement(XMLState.MinValue.toString()));
				minValueElement.setAttribute("xsi:type", fieldType.toXML());
				// Both range bounds must be set, because toString is called on each.
				minValueElement.setTextContent(range[0].toString());
				Element maxValueElement = (Element) root.appendChild(document.createElement(XMLState.MaxValue.toString()));
				maxValueElement.setAttribute("xsi:type", fieldType.toXML());
				maxValueElement.setTextContent(range[1].toString());
				break;
		}
	}

	@Override
	public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
		// Tags are matched against XMLState.toXML, so a root named "Domain",
		// "esri:CodedValueDomain" or "esri:RangeDomain" is accepted, and any tag not listed aborts
		// the parse.
		final XMLState state = XMLState.fromXML(qName);
		if (state == null) throw new SAXException("domain parser encountered unknown tag: " + qName);
		xmlState.push(state);
		switch(state) {
			case Domain:
			case RangeDomain:
			case CodedValueDomain:
				// The root's xsi:type, for example "esri:CodedValueDomain", decides whether codes
				// or range is allocated.
				domainType = DomainType.fromXML(attributes.getValue(attributes.getIndex("xsi:type")));
				switch(domainType) {
					case CodedValueDomain:
						codes = new ArrayList<Code>();
						break;
					case RangeDomain:
						range = new Object[2];
						break;
				}
				break;
			case CodedValue:
				currentCode = new Code();
				break;
			case Code:
				String type = attributes.getValue(attributes.getIndex("xsi:type"));
				// Each Code element carries its own value type, which endElement uses to convert
				// its text.
				currentCode.type = FieldType.fromXML(type);
				assert(currentCode.type != null);
				break;
		}
		// The reset comes after the push, so any nested start tag discards the text its parent had
		// gathered so far.
		xmlChars = new StringBuilder();
	}

	@Override
	public void characters(final char[] ch, final int start, final int length) throws SAXException {
		xmlChars.append(ch, start, length);
	}

	@Override
	public void endElement(final String uri, final String localName, final String qName) throws SAXException {
		// SAX reports end tags in the reverse order of their start tags, so the popped state
		// always matches qName.
		final XMLState state = xmlState.pop();
		switch (state) {
			case DomainName:
				name = xmlChars.toString();
				break;
			case FieldType:
				// The text must be an exact FieldType constant name such as esriFieldTypeInteger.
				fieldType = FieldType.valueOf(xmlChars.toString());
				break;
			case MergePolicy:
				mergePolicy = MergePolicy.valueOf(xmlChars.toString());
				break;
			case SplitPolicy:
				splitPolicy = SplitPolicy.valueOf(xmlChars.toString());
				break;
			case Description:
				description = xmlChars.toString();
				break;
			case CodedValue:
				codes.add(currentCode);
				currentCode = null;
				break;
			case Name:
				currentCode.name = xmlChars.toString();
				break;
			case Code:
				currentCode.value = valueOf(currentCode.type, xmlChars.toString());
				break;
			case MaxValue:
				// The bounds are converted with the domain's fieldType, so FieldType must come
				// before MinValue and MaxValue in the XML.
				range[1] = valueOf(fieldType, xmlChars.toString());
				break;
			case MinValue:
				range[0] = valueOf(fieldType, xmlChars.toString());
				break;
		}
	}

	/**
	 * For example, esriFieldTypeSmallInteger with "12" yields Short 12; malformed numbers throw
	 * NumberFormatException, and any other type throws SAXException.
	 */
	private Object valueOf(final FieldType type, final String value) throws SAXException {
		switch(type) {
			case esriFieldTypeSmallInteger:
				return Short.valueOf(value);
			case esriFieldTypeInteger:
				return Integer.valueOf(value);
			case esriFieldTypeDouble:
				return Double.valueOf(value);
			case esriFieldTypeString:
				return value;
			default:
				throw new SAXException("dev note: unsupported value type: " + type);
		}
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("Domain '").append(name).append("' (type: ").append(domainType).append(")");
		return sb.toString();
	}

	public static enum DomainType {

		CodedValueDomain,
		RangeDomain;

		/**
		 * Matching uses the prefixed form, so "esri:RangeDomain" maps to RangeDomain, and an
		 * unknown or null string yields null.
		 */
		public static DomainType fromXML(final String s) {
			for (DomainType dt : values()) {
				if (dt.toXML().equals(s)) {
					return dt;
				}
			}
			return null;
		}

		public String toXML() {
			return NS_ESRI + this.toString();
		}

	}

	public static enum MergePolicy {

		esriMPTDefaultValue,
		esriMPTSumValues,
		esriMPTAreaWeighted;

	}

	public static enum SplitPolicy {

		esriSPTDefaultValue,
		esriSPTDuplicate,
		esriSPTGeometryRatio;

	}

	private static enum XMLState {

		Domain,
		CodedValueDomain,
		RangeDomain,
		DomainName,
		FieldType,
		MergePolicy,
		SplitPolicy,
		Description,
		Owner,
		CodedValues,
		CodedValue,
		Name,
		Code,
		MaxValue,
		MinValue;

		public static XMLState fromXML(final String s) {
			for (XMLState state : values()) {
				if (state.toXML().equals(s)) {
					return state;
				}
			}
			return null;
		}

		/**
		 * Only the two domain-type root tags carry the esri: prefix.
		 */
		public String toXML() {
			switch (this) {
				case CodedValueDomain:
				case RangeDomain:
					return NS_ESRI + this.toString();
				default:
					return this.toString();
			}
		}

	}

	/**
	 * Holds one coded-value entry: its display name, the type of its value, and the value as a
	 * Short, Integer, Double or String.
	 */
	public static class Code {

		public String name;
		public FieldType type;
		public Object value;

		public Code() {}

		public Code(final String name, final FieldType type, final Object value) {
			this.name = name;
			this.type = type;
			this.value = value;
		}

		/**
		 * Builds a CodedValue element typed "esri:CodedValue", with a Name child and a Code child
		 * typed by the field type.
		 */
		private Element toXML(Document document) {
			Element codedValue = document.createElement(XMLState.CodedValue.toString());
			codedValue.setAttribute("xsi:type", NS_ESRI + XMLState.CodedValue.toString());

			codedValue.appendChild(document.createElement(XMLState.Name.toString())).setTextContent(name);

			Element codeElement = (Element) codedValue.appendChild(document.createElement(XMLState.Code.toString()));
			codeElement.setAttribute("xsi:type", type.toXML());
			codeElement.setTextContent(value.toString());

			return codedValue;
		}

	}

}
