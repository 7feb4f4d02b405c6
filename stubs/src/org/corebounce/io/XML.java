// Replacement of the maker's framework class, which no registry serves: only the members this plug-in calls.
package org.corebounce.io;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class XML {

	/**
	 * A plain parser, not namespace-aware, so handlers see qualified names such as
	 * esri:DataElement.
	 */
	public static SAXParser getSAXParser(boolean validating) throws SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(validating);
		try {
			return factory.newSAXParser();
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}
}
