// Stand-in for the native FileGDB driver, which can't be had here: only the members the plug-in's
// jobs use do real work, every other one throws UnsupportedOperationException.
package com.esri.filegdb.stub;

import com.esri.filegdb.GeodatabaseException;
import com.esri.filegdb.IEnumRows;
import com.esri.filegdb.IEnvelope;
import com.esri.filegdb.IFieldDef;
import com.esri.filegdb.IFieldInfo;
import com.esri.filegdb.IFieldInfo.FieldType;
import com.esri.filegdb.IRow;
import com.esri.filegdb.ITable;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A dataset as a definition file (the esri:DataElement XML that createTable takes) and a rows file:
 * tab-separated, its first line naming the columns. The geometry column holds a ShapeTypeE
 * constant's name and then the coordinates, space-separated; an empty value is no geometry.
 */
public class Table implements ITable {

	private static final Pattern EQUALS_CLAUSE = Pattern.compile("\\s*(\\w+)\\s*=\\s*(.*?)\\s*");

	private final File definitionFile;
	final File rowsFile;

	Table(File definitionFile, File rowsFile) {
		this.definitionFile = definitionFile;
		this.rowsFile = rowsFile;
	}

	static String read(File file) throws GeodatabaseException {
		try {
			return Files.readString(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new GeodatabaseException("Cannot read " + file + ": " + e);
		}
	}

	static void write(File file, String text) throws GeodatabaseException {
		try {
			Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new GeodatabaseException("Cannot write " + file + ": " + e);
		}
	}

	static Document parse(String xml) throws GeodatabaseException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new GeodatabaseException("Invalid definition: " + e);
		}
	}

	private static Element child(Element parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && ((Element) node).getTagName().equals(name))
				return (Element) node;
		return null;
	}

	static String text(Element parent, String name) {
		Element child = child(parent, name);
		return child == null ? null : child.getTextContent();
	}

	private static Element fieldArray(Document definition) {
		return child(child(definition.getDocumentElement(), "Fields"), "FieldArray");
	}

	/** The Field elements of the definition's own field array. */
	static List<Element> fields(Document definition) {
		List<Element> fields = new ArrayList<>();
		for (Node node = fieldArray(definition).getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && ((Element) node).getTagName().equals("Field"))
				fields.add((Element) node);
		return fields;
	}

	private String geometryColumn() throws GeodatabaseException {
		for (Element field : fields(parse(getDefinition())))
			if (FieldType.esriFieldTypeGeometry.name().equals(text(field, "Type")))
				return text(field, "Name");
		return null;
	}

	private List<Row> rows() throws GeodatabaseException {
		String[] lines = read(rowsFile).split("\n");
		String[] columns = lines[0].split("\t", -1);
		String geometryColumn = geometryColumn();
		List<Row> rows = new ArrayList<>();
		for (int i = 1; i < lines.length; i++) {
			if (lines[i].isEmpty()) continue;
			String[] cells = lines[i].split("\t", -1);
			Map<String, String> values = new HashMap<>();
			for (int c = 0; c < columns.length; c++)
				values.put(columns[c], c < cells.length ? cells[c] : "");
			rows.add(new Row(values, geometryColumn));
		}
		return rows;
	}

	@Override
	public String getDefinition() throws GeodatabaseException {
		return read(definitionFile);
	}

	@Override
	public List<IFieldDef> getFields() throws GeodatabaseException {
		List<IFieldDef> fields = new ArrayList<>();
		for (Element field : fields(parse(getDefinition())))
			fields.add(new FieldDef(text(field, "Name"), text(field, "AliasName"), FieldType.valueOf(text(field, "Type")),
					Integer.parseInt(text(field, "Length")), Boolean.parseBoolean(text(field, "IsNullable"))));
		return fields;
	}

	@Override
	public int getRowCount() throws GeodatabaseException {
		return rows().size();
	}

	/**
	 * The smallest box around every vertex, empty when there is none; its Z range is 0 to 0 when no
	 * geometry has Z.
	 */
	@Override
	public IEnvelope getExtent() throws GeodatabaseException {
		double[] min = { Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY };
		double[] max = { Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };
		boolean hasVertex = false, hasZ = false;
		for (Row row : rows()) {
			ShapeBuffer shape = row.getGeometry();
			if (shape == null) continue;
			int axes = shape.hasZ ? 3 : 2;
			for (int i = 0; i < shape.coordinates.length; i += shape.dimension) {
				for (int axis = 0; axis < axes; axis++) {
					min[axis] = Math.min(min[axis], shape.coordinates[i + axis]);
					max[axis] = Math.max(max[axis], shape.coordinates[i + axis]);
				}
				hasVertex = true;
			}
			hasZ |= shape.hasZ;
		}
		Envelope extent = new Envelope();
		if (hasVertex)
			extent.set(min[0], min[1], max[0], max[1], hasZ ? min[2] : 0, hasZ ? max[2] : 0);
		return extent;
	}

	/**
	 * The flag is ignored, whereas in the FileGDB API load-only mode holds back index updates to
	 * speed up bulk inserts until it is switched off.
	 */
	@Override
	public void loadOnlyMode(boolean enable) {
		// nothing to load faster
	}

	/** Appends the field to the definition's field array and an empty column to the rows. */
	@Override
	public void addField(String fieldDef) throws GeodatabaseException {
		Document definition = parse(getDefinition());
		Element field = (Element) definition.renameNode(definition.importNode(parse(fieldDef).getDocumentElement(), true), null, "Field");
		fieldArray(definition).appendChild(field);
		try {
			StringWriter xml = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(definition), new StreamResult(xml));
			write(definitionFile, xml.toString());
		} catch (Exception e) {
			throw new GeodatabaseException("Cannot write definition: " + e);
		}
		StringBuilder rows = new StringBuilder();
		String[] lines = read(rowsFile).split("\n");
		for (int i = 0; i < lines.length; i++)
			rows.append(lines[i]).append('\t').append(i == 0 ? text(field, "Name") : "").append('\n');
		write(rowsFile, rows.toString());
	}

	/**
	 * An empty where clause gives every row, "NAME = value" the rows whose column NAME holds value
	 * (quotes dropped); subFields is not applied.
	 */
	@Override
	public IEnumRows search(String whereClause, String subFields, boolean recycling) throws GeodatabaseException {
		// Every line of the rows file is read at once, and recycling is ignored, so each row is a
		// separate Row object; in the FileGDB API a recycling search reuses one row object, which
		// changes on each next().
		List<Row> rows = rows();
		if (whereClause.isBlank())
			return new EnumRows(rows);
		Matcher clause = EQUALS_CLAUSE.matcher(whereClause);
		// Any clause other than one column compared with "=" throws here, while the FileGDB API
		// accepts SQL where clauses with AND, OR, comparisons and LIKE.
		if (!clause.matches())
			throw new GeodatabaseException("Unsupported where clause: " + whereClause);
		String value = clause.group(2).replaceAll("^(['\"])(.*)\\1$", "$2");
		rows.removeIf(row -> !value.equals(row.values.get(clause.group(1))));
		return new EnumRows(rows);
	}

	@Override public void setHandle(long pHandle) { throw new UnsupportedOperationException(); }
	@Override public long getHandle() { throw new UnsupportedOperationException(); }
	@Override public String getDocumentation() { throw new UnsupportedOperationException(); }
	@Override public void setDocumentation(String documentation) { throw new UnsupportedOperationException(); }
	@Override public IFieldInfo getFieldInformation() { throw new UnsupportedOperationException(); }
	@Override public IFieldDef createFieldDef() { throw new UnsupportedOperationException(); }
	@Override public void addField(IFieldDef fieldDef) { throw new UnsupportedOperationException(); }
	@Override public void alterField(String field) { throw new UnsupportedOperationException(); }
	@Override public void deleteField(String field) { throw new UnsupportedOperationException(); }
	@Override public List<String> getIndexes() { throw new UnsupportedOperationException(); }
	@Override public void addIndex(String indexDef) { throw new UnsupportedOperationException(); }
	@Override public void deleteIndex(String name) { throw new UnsupportedOperationException(); }
	@Override public void createSubtype(String subtypeDef) { throw new UnsupportedOperationException(); }
	@Override public void alterSubtype(String subtypeDef) { throw new UnsupportedOperationException(); }
	@Override public void deleteSubtype(String subtypeCodeString) { throw new UnsupportedOperationException(); }
	@Override public void enableSubtypes(String subtypeFieldname, String defaultSubtypeCode) { throw new UnsupportedOperationException(); }
	@Override public int getDefaultSubtypeCode() { throw new UnsupportedOperationException(); }
	@Override public void setDefaultSubtypeCode(int subtypeCode) { throw new UnsupportedOperationException(); }
	@Override public void disableSubtypes() { throw new UnsupportedOperationException(); }
	@Override public IEnumRows search(String whereClause, String subFields, IEnvelope geoEnvelope, boolean recycling) { throw new UnsupportedOperationException(); }
	@Override public IRow createRowObject() { throw new UnsupportedOperationException(); }
	@Override public void insert(IRow row) { throw new UnsupportedOperationException(); }
	@Override public void update(IRow row) { throw new UnsupportedOperationException(); }
	@Override public void delete(IRow row) { throw new UnsupportedOperationException(); }
	@Override public boolean isEditable() { throw new UnsupportedOperationException(); }
	@Override public void setWriteLock() { throw new UnsupportedOperationException(); }
	@Override public void freeWriteLock() { throw new UnsupportedOperationException(); }
}
