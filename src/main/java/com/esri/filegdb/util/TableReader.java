/*
 * Reads a table's metadata: its alias, its row count, and its fields together with any domain
 * names. The main constructor opens the dataset, switches it to load-only mode, reads the
 * information and closes it in a finally block. A GeodatabaseException is logged and leaves
 * hasErrors set. readInfos parses the definition XML before building the field map, so the domain
 * names collected by the SAX handler are ready when each FieldMetadata is created. The handler
 * keeps a stack of element states to decide whether a Name or DomainName belongs to a field, to a
 * domain or to the table itself.
 */
package com.esri.filegdb.util;

import com.esri.filegdb.Activator;
import com.esri.filegdb.GeodatabaseException;
import com.esri.filegdb.IEnumRows;
import com.esri.filegdb.IFieldDef;
import com.esri.filegdb.IGeodatabase;
import com.esri.filegdb.ITable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.corebounce.io.StringInputStream;
import org.corebounce.io.XML;
import org.corebounce.rcp.Log;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TableReader extends DatasetReader {
	
	private static final Log LOG = Activator.getDefault().log;

	/** the alias name of the currently read dataset */
	protected String alias;
	/** the number of records in the currently read dataset */
	protected int rowCount = 0;
	/** the fields of the current dataset */
	protected Map<String, FieldMetadata> fields;
	/**
	 * Filled only by the definition handler during parsing. A field without a domain has no entry
	 * here, so lookups for it return null.
	 */
	protected Map<String, String> fieldDomains = new HashMap<>();
	
	/**
	 * hasErrors is cleared only after reading and closing both succeed. The finally block closes
	 * the table even when readInfos throws.
	 */
	public TableReader(IGeodatabase gdb, String path, List<RelationshipClassInfo> relationships) {
		super(gdb, path, IGeodatabase.DatasetType.TABLE, relationships);
		try {
			ITable table = openDataset();
			try {
				table.loadOnlyMode(true);
				readInfos(table);
			}
			finally {
				closeDataset(table);
			}
			hasErrors = false;
		}
		catch (GeodatabaseException e) {
			handleInitError(e);
		}
	}
	
	/**
	 * Reopens and rereads the dataset instead of copying the parent's fields, so the copy reflects
	 * the current data.
	 */
	public TableReader(TableReader parent) {
		this(parent.gdb, parent.path, parent.relationships);
	}
	
	/**
	 * Constructor for read info only (no live GDB required)
	 */
	protected TableReader(String path, String alias, Map<String, FieldMetadata> fields) {
		// No geodatabase is opened here. rowCount stays 0, so isValid returns false for such an
		// instance.
		super(null, path, IGeodatabase.DatasetType.TABLE, null);
		this.alias = alias;
		this.fields = fields;
	}

	/**
	 * Reads nothing, so alias and fields stay null and rowCount stays 0 until readInfos runs.
	 */
	public TableReader(IGeodatabase gdb, String path, IGeodatabase.DatasetType type, List<RelationshipClassInfo> relationships) {
		super(gdb, path, type, relationships);
	}

	protected void handleInitError(GeodatabaseException e) {
		LOG.warning("Could not open or read dataset '" + path + "'.", e);
		hasErrors = true;
	}

	/**
	 * A table with zero rows counts as invalid even when it opened without errors.
	 */
	public boolean isValid() {
		if (!super.isValid() || rowCount < 1)
			return false;
		return true;
	}
	
	public String getAlias() {
		return alias;
	}
	
	public int getRowCount() {
		return rowCount;
	}

	public Map<String, FieldMetadata> getFields() {
		return fields;
	}

	public String getDomainName(String fieldName) {
		return fieldDomains.get(fieldName);
	}
	
	public String toString() {
		return "table '" + getName() + "'";
	}
	
	/**
	 * Each List.add inserts at a slot's ordinal, so at every step that ordinal must not exceed the
	 * list's current size, or an IndexOutOfBoundsException is thrown.
	 */
	@Override
	public void addToModel(List<Object> entry) {
		// put fields into one map
		HashMap<String, Object> fieldMap = new HashMap<>();
		for (FieldMetadata field : getFields().values()) {
			field.addToModel(fieldMap);
		}
		// put all table entries in a list
		entry.add(DatasetModelSlots.PATH.ordinal(), path);
		entry.add(DatasetModelSlots.DATASET_TYPE.ordinal(), datasetType.ordinal());
		entry.add(DatasetModelSlots.ALIAS.ordinal(), alias);
		entry.add(DatasetModelSlots.FIELDS.ordinal(), fieldMap);
	}

	/**
	 * The definition is parsed before the fields are built because the loop below looks up the
	 * domain names that parsing collects.
	 */
	protected void readInfos(ITable table) throws GeodatabaseException {
		super.readInfos(table);
		parseDefinition(table.getDefinition());
		rowCount = table.getRowCount();
		// initalize field list from IFields
		fields = new LinkedHashMap<>();
		for (IFieldDef field : table.getFields()) {
			String domainName = fieldDomains.get(field.getName());
			// LinkedHashMap keeps the table's field order. A repeated field name overwrites the
			// earlier entry.
			fields.put(field.getName(), new FieldMetadata(field.getName(), field.getAlias(), field.getType(), domainName));
		}
	}

	/**
	 * With a null pubIdField and recNumber 42, the where clause becomes OBJECTID = 42.
	 */
	public static IEnumRows findExistingRow(ITable table, FieldMetadata pubIdField, int recNumber) throws GeodatabaseException {
		String pubIdFieldName = pubIdField != null ? pubIdField.getName(): "OBJECTID";
		return table.search(pubIdFieldName + " = " + recNumber, "*", false);
	}

	/**
	 * Parse errors are logged, not thrown, so alias and fieldDomains keep whatever was collected
	 * and the field list is still built.
	 */
	private void parseDefinition(String definition) {
		try {
			XML.getSAXParser(false).parse(new StringInputStream(definition, StandardCharsets.UTF_8), getDefinitionHandler());
		}
		catch (SAXException | IOException e) {
			LOG.severe("Unable to parse definition of feature class '" + getName() + "'.", e);
		}
	}
	
	@Override
	protected DefaultHandler getDefinitionHandler() {
		return new TableDefinitionHandler(this);
	}

	protected static class TableDefinitionHandler extends EsriSaxHandler {
		
		private enum XMLState { 
			DataElement,
			Fields,
			Field,
			Domain,
			Name,
			DomainName,
			AliasName;
			
			/**
			 * Returns null for unrecognised element names. That null is still pushed, so every
			 * endElement pop stays matched to its start.
			 */
			public static XMLState fromXML(String elementName) {
				for (XMLState state: values()) {
					if (state.toXML().equals(elementName))
						return state;
				}
				return null;
			}
			
			/**
			 * Only DataElement is matched with the NS_ESRI prefix; every other state is matched
			 * against the bare qName.
			 */
			public String toXML() {
				switch (this) {
				case DataElement:
					return NS_ESRI + toString(); 
				default:
					return toString();
				}
			}
			
		}

		protected TableReader info;
		private Stack<XMLState> xmlStack = new Stack<>();
		protected StringBuilder chars;
		private String currentField;
		private String currentDomain;

		public TableDefinitionHandler(TableReader info) {
			this.info = info;
		}
		
		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
			XMLState state = XMLState.fromXML(qName);
			xmlStack.push(state);
			if (state != null) {
				switch (xmlStack.peek()) {
				case Field: {
					// Resets the values at each new field so a domain from an earlier field is not
					// carried over.
					currentField = null;
					currentDomain = null;
					break;
				}
				}
			}
			// The buffer restarts at every start tag, so at an end tag it holds only the text that
			// followed the most recent start tag.
			chars = new StringBuilder();
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			chars.append(ch, start, length);
		}

		@Override
		public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
			// The state is popped first, so the contains checks below look only at the element's
			// ancestors.
			XMLState state = xmlStack.pop();
			if (state != null) {
				switch (state) {
				case Field: {
					// check whether we have a domain
					if (currentField != null && currentDomain != null)
						info.fieldDomains.put(currentField, currentDomain);
					break;
				}
				case Name: {
					// A Name inside Domain is the domain's own name, so it is excluded here.
					if (xmlStack.contains(XMLState.Field) && !xmlStack.contains(XMLState.Domain))
						currentField = chars.toString();
					break;
				}
				case DomainName: {
					if (xmlStack.contains(XMLState.Field) && xmlStack.contains(XMLState.Domain))
						currentDomain = chars.toString();
					break;
				}
				case AliasName: {
					// An AliasName outside any Field is taken as the table's alias.
					if (!xmlStack.contains(XMLState.Field))
						info.alias = chars.toString();
					break;
				}
				}
			}
		}

	}

}
