// Stand-in for the native FileGDB driver, which can't be had here: only the members the plug-in's
// jobs use do real work, every other one throws UnsupportedOperationException.
package com.esri.filegdb.stub;

import com.esri.filegdb.GeodatabaseException;
import com.esri.filegdb.IEnumRows;
import com.esri.filegdb.IGeodatabase;
import com.esri.filegdb.ITable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A folder of datasets: the dataset at path \A\B is the file pair A/B.xml, its definition, and
 * A/B.tsv, its rows.
 */
public class Geodatabase implements IGeodatabase {

	private final File folder;

	Geodatabase(File folder) {
		this.folder = folder;
	}

	private File file(String path, String extension) {
		return new File(folder, path.replace(DS_PATH_SEPARATOR, '/') + extension);
	}

	/** The datasets directly in parent whose DatasetType is "esriDT" and the type without spaces. */
	@Override
	public String[] getChildDatasets(String parentName, String type) throws GeodatabaseException {
		String parent = parentName.endsWith(ROOT) ? parentName : parentName + ROOT;
		String[] names = file(parent, "").list((dir, name) -> name.endsWith(".xml"));
		if (names == null) return new String[0];
		Arrays.sort(names);
		List<String> children = new ArrayList<>();
		for (String name : names) {
			String path = parent + name.substring(0, name.length() - ".xml".length());
			Element definition = Table.parse(Table.read(file(path, ".xml"))).getDocumentElement();
			if (("esriDT" + type.replace(" ", "")).equals(Table.text(definition, "DatasetType")))
				children.add(path);
		}
		return children.toArray(new String[0]);
	}

	@Override
	public ITable createTable(String path, String xmlSkeleton) throws GeodatabaseException {
		File definition = file(path, ".xml");
		if (definition.exists())
			throw new GeodatabaseException(GeodatabaseException.FGDB_E_DATASET_ALREADY_EXISTS, "Dataset " + path + " already exists");
		definition.getParentFile().mkdirs();
		Table table = new Table(definition, file(path, ".tsv"));
		List<String> names = new ArrayList<>();
		for (Element field : Table.fields(Table.parse(xmlSkeleton)))
			names.add(Table.text(field, "Name"));
		Table.write(definition, xmlSkeleton);
		Table.write(table.rowsFile, String.join("\t", names) + "\n");
		return table;
	}

	@Override
	public ITable openTable(String path) throws GeodatabaseException {
		File definition = file(path, ".xml");
		if (!definition.isFile())
			throw new GeodatabaseException("No dataset " + path);
		return new Table(definition, file(path, ".tsv"));
	}

	/**
	 * Nothing is released here, so a Table stays usable after closing, unlike the FileGDB API,
	 * where closing a table frees it and later calls on it fail.
	 */
	@Override
	public void closeTable(ITable table) {
		// the files are closed after each access
	}

	@Override public void setHandle(long pHandle) { throw new UnsupportedOperationException(); }
	@Override public long getHandle() { throw new UnsupportedOperationException(); }
	@Override public String[] getDatasetTypes() { throw new UnsupportedOperationException(); }
	@Override public String[] getDatasetRelationshipTypes() { throw new UnsupportedOperationException(); }
	@Override public String[] getRelatedDatasets(String originName, String type, String destType) { throw new UnsupportedOperationException(); }
	@Override public String getDatasetDefinition(String name, String type) { throw new UnsupportedOperationException(); }
	@Override public String[] getChildDatasetDefinitions(String name, String type) { throw new UnsupportedOperationException(); }
	@Override public String[] getRelatedDatasetDefinitions(String originName, String type, String destType) { throw new UnsupportedOperationException(); }
	@Override public String getDatasetDocumentation(String name, String type) { throw new UnsupportedOperationException(); }
	@Override public void createFeatureDataset(String xmlSkeleton) { throw new UnsupportedOperationException(); }
	@Override public void rename(String fullPath, String newName, String type) { throw new UnsupportedOperationException(); }
	@Override public void move(String sourceFullPath, String targetFullPath) { throw new UnsupportedOperationException(); }
	@Override public void delete(String fullPath, String type) { throw new UnsupportedOperationException(); }
	@Override public String[] getDomains() { throw new UnsupportedOperationException(); }
	@Override public void createDomain(String xmlDef) { throw new UnsupportedOperationException(); }
	@Override public void alterDomain(String xmlDef) { throw new UnsupportedOperationException(); }
	@Override public void deleteDomain(String name) { throw new UnsupportedOperationException(); }
	@Override public String getDomainDefinition(String name) { throw new UnsupportedOperationException(); }
	@Override public String getQueryName(String sql) { throw new UnsupportedOperationException(); }
	@Override public IEnumRows executeSQL(String sql, boolean legacy) { throw new UnsupportedOperationException(); }
}
