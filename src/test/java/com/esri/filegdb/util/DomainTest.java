/*
 * Reads coded-value and range domains from their XML, builds domains in code and writes them back,
 * and renames root elements with patchXML. Also copies a domain into another DOM document and
 * rejects unknown elements. Whatever schema version the input names, the written XML here uses the
 * 10.1 namespace.
 */
package com.esri.filegdb.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.filegdb.IFieldInfo.FieldType;
import com.esri.filegdb.util.Domain.DomainType;
import com.esri.filegdb.util.Domain.MergePolicy;
import com.esri.filegdb.util.Domain.SplitPolicy;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

class DomainTest {

	/**
	 * Uses the 10.0 schema namespace and an empty Owner element, both of which the parser must
	 * accept.
	 */
	private static final String CODED = "<esri:CodedValueDomain xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:esri=\"http://www.esri.com/schemas/ArcGIS/10.0\" xsi:type=\"esri:CodedValueDomain\">"
			+ "<DomainName>RoadClass</DomainName><FieldType>esriFieldTypeSmallInteger</FieldType>"
			+ "<MergePolicy>esriMPTDefaultValue</MergePolicy><SplitPolicy>esriSPTDuplicate</SplitPolicy>"
			+ "<Description>Class of a road</Description><Owner></Owner><CodedValues xsi:type=\"esri:ArrayOfCodedValue\">"
			+ "<CodedValue xsi:type=\"esri:CodedValue\"><Name>Highway</Name><Code xsi:type=\"xs:short\">1</Code></CodedValue>"
			+ "<CodedValue xsi:type=\"esri:CodedValue\"><Name>Street</Name><Code xsi:type=\"xs:short\">2</Code></CodedValue>"
			+ "</CodedValues></esri:CodedValueDomain>";

	@Test
	void readsCodedValueDomainOfAny10xSchema() throws Exception {
		Domain domain = new Domain(CODED);
		assertEquals("RoadClass", domain.getName());
		assertEquals(DomainType.CodedValueDomain, domain.getDomainType());
		assertEquals(FieldType.esriFieldTypeSmallInteger, domain.getFieldType());
		assertEquals(MergePolicy.esriMPTDefaultValue, domain.getMergePolicy());
		assertEquals(SplitPolicy.esriSPTDuplicate, domain.getSplitPolicy());
		assertEquals("Class of a road", domain.getDescription());
		assertEquals(2, domain.getCodes().size());
		assertEquals("Street", domain.getCodes().get(1).name);
		// Code values take the Java type named by xsi:type, here xs:short, hence the short
		// comparison.
		assertEquals((short) 2, domain.getCodes().get(1).value);
		String xml = domain.toXML(false);
		// The 10.0 namespace of the input is not carried over; the output names 10.1 instead.
		assertTrue(xml.contains("http://www.esri.com/schemas/ArcGIS/10.1"));
		assertFalse(xml.contains("ArcGIS/10.0"));
	}

	@Test
	void readsRangeDomain() throws Exception {
		// MaxValue comes before MinValue here, yet getRange returns the minimum then the maximum,
		// as Integers from xs:int.
		Domain domain = new Domain("<esri:RangeDomain xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:type=\"esri:RangeDomain\">"
				+ "<DomainName>Lanes</DomainName><FieldType>esriFieldTypeInteger</FieldType>"
				+ "<MergePolicy>esriMPTDefaultValue</MergePolicy><SplitPolicy>esriSPTDefaultValue</SplitPolicy><Description></Description>"
				+ "<MaxValue xsi:type=\"xs:int\">8</MaxValue><MinValue xsi:type=\"xs:int\">1</MinValue></esri:RangeDomain>");
		assertEquals(DomainType.RangeDomain, domain.getDomainType());
		assertArrayEquals(new Object[] { 1, 8 }, domain.getRange());
	}

	@Test
	void builtDomainsAreWrittenAndReadBack() throws Exception {
		Domain coded = new Domain("RoadClass", DomainType.CodedValueDomain, FieldType.esriFieldTypeSmallInteger, MergePolicy.esriMPTDefaultValue, SplitPolicy.esriSPTDuplicate, "Class of a road");
		coded.addCode("Highway", (short) 1);
		// Passing true renames the root to esri:Domain in both its opening and closing tags.
		String patched = coded.toXML(true);
		assertTrue(patched.contains("<esri:Domain ") && patched.contains("</esri:Domain>"), patched);
		// The constructor reads back the unpatched XML.
		Domain read = new Domain(coded.toXML(false));
		assertEquals("RoadClass", read.getName());
		assertEquals(FieldType.esriFieldTypeSmallInteger, read.getFieldType());
		assertEquals("Highway", read.getCodes().get(0).name);
		assertEquals((short) 1, read.getCodes().get(0).value);

		Domain range = new Domain("Speed", DomainType.RangeDomain, FieldType.esriFieldTypeDouble, MergePolicy.esriMPTAreaWeighted, SplitPolicy.esriSPTGeometryRatio, "km/h");
		// Double bounds are written with xs:double types and read back as doubles.
		range.setRange(0.0, 120.5);
		String rangeXml = range.toXML(false);
		assertTrue(rangeXml.contains("<MinValue xsi:type=\"xs:double\">") && rangeXml.contains("<MaxValue xsi:type=\"xs:double\">"), rangeXml);
		Domain readRange = new Domain(rangeXml);
		assertEquals(SplitPolicy.esriSPTGeometryRatio, readRange.getSplitPolicy());
		assertArrayEquals(new Object[] { 0.0, 120.5 }, readRange.getRange());
	}

	@Test
	void patchXmlNamesTheRootEsriDomain() {
		// Only the root tag name changes; attributes and content stay, and a bare Domain root gets
		// the esri prefix too.
		assertEquals("<esri:Domain a=\"1\"></esri:Domain>", Domain.patchXML("<esri:CodedValueDomain a=\"1\"></esri:CodedValueDomain>"));
		assertEquals("<esri:Domain a=\"1\"></esri:Domain>", Domain.patchXML("<Domain a=\"1\"></Domain>"));
	}

	@Test
	void copiesItselfIntoAnotherDocument() throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element domains = (Element) document.appendChild(document.createElement("Domains"));
		// The copy is appended to the given parent as a Domain element, carrying its name and both
		// coded values.
		new Domain(CODED).toDOM(domains);
		Element copy = (Element) domains.getFirstChild();
		assertEquals("Domain", copy.getTagName());
		assertEquals("RoadClass", copy.getElementsByTagName("DomainName").item(0).getTextContent());
		assertEquals(2, copy.getElementsByTagName("CodedValue").getLength());
	}

	@Test
	void unknownTagIsRejected() {
		// An element the reader does not know, here Author in place of Owner, makes construction
		// fail with SAXException.
		assertThrows(SAXException.class, () -> new Domain(CODED.replace("<Owner></Owner>", "<Author></Author>")));
	}
}
