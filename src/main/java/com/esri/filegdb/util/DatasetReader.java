/*
 * Describes a dataset that has no geometry, built from an IGeodatabase, a path and its
 * relationship classes, and answers most queries with fixed defaults (zero rows, null fields, null
 * bounding box, esriGeometryNull) that subclasses can override. The name is taken from the path on
 * first request and cached. openDataset and closeDataset hand the table calls to the geodatabase.
 * getFromModel rebuilds a reader from a model row whose slots follow the DatasetModelSlots
 * ordinals, returning a FeatureClassReader or TableReader by dataset type, while addToModel only
 * logs an error.
 */
package com.esri.filegdb.util;

import com.esri.filegdb.Activator;
import com.esri.filegdb.GeodatabaseException;
import com.esri.filegdb.IGeodatabase;
import com.esri.filegdb.IShapeBuffer;
import com.esri.filegdb.ITable;
import com.procedural.coords.CoordSys;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.corebounce.lib3d2.C3DBoundingBox;
import org.corebounce.rcp.Log;
import org.xml.sax.helpers.DefaultHandler;

/** Descriptor of a generic dataset (no geometries). */
public class DatasetReader extends AbstractDatasetInfo implements IDatasetReader {

	private final static Log LOG = Activator.getDefault().log;



	///////////////////////////////////////////////////////////////////////////
	//  FIELDS
	///////////////////////////////////////////////////////////////////////////

	// provided
	protected IGeodatabase gdb;
	protected String path;
	protected IGeodatabase.DatasetType datasetType;
	protected List<RelationshipClassInfo> relationships;

	// determined
	protected boolean hasErrors = true;

	// caching
	private String name;

	///////////////////////////////////////////////////////////////////////////
	//  SETUP
	///////////////////////////////////////////////////////////////////////////

	/** Constructor. */
	public DatasetReader(IGeodatabase gdb, String path, IGeodatabase.DatasetType datasetType, List<RelationshipClassInfo> relationships) {
		this.gdb = gdb;
		this.path = path;
		this.datasetType = datasetType;
		this.relationships = relationships;
	}

	/** Determine all info and check for errors. */
	protected void init() {

		// hasErrors starts true, so isValid reports false until init runs; this base class has
		// nothing to check and clears the flag unconditionally.
		hasErrors = false;
	}



	///////////////////////////////////////////////////////////////////////////
	//  IMAGE
	///////////////////////////////////////////////////////////////////////////

	@Override
	public IGeodatabase getGDB() { return gdb; }

	@Override
	public boolean isValid() { return !hasErrors(); }

	@Override
	public String getPath() { return path; }

	@Override
	public String getName() {
		// Computed once and cached: everything after the last path separator, so "\Roads\Streets"
		// gives "Streets"; paths of length 0 or 1 come back unchanged, and a longer path with no
		// separator gives "".
		if (name == null) {
			name = getName(path);			
		}
		return name;
	}

	@Override
	public String getAlias() { return null; }

	@Override
	public IGeodatabase.DatasetType getType() { return datasetType; }

	@Override
	public int getRowCount() { return 0; }

	@Override
	public Map<String, FieldMetadata> getFields() { return null; }

	@Override
	public IShapeBuffer.GeometryType getGeometryType() { return IShapeBuffer.GeometryType.esriGeometryNull; }

	@Override
	public C3DBoundingBox getBoundingBox() { return null; }

	@Override
	public CoordSys getCoordSys() { return null; }

	public String getCoordSysAuthority() { return ""; }

	public String getCoordSysDescription() { return ""; }

	@Override
	public String getDomainName(String fieldName) { return null; }

	@Override
	public boolean hasErrors() { return hasErrors; }

	/**
	 * The table returned here should be handed back to closeDataset, which passes it to
	 * gdb.closeTable.
	 */
	@Override
	public ITable openDataset() throws GeodatabaseException { return gdb.openTable(path); }

	/** Called for additional information to be read from an opened dataset. */
	protected void readInfos(ITable layer) throws GeodatabaseException {}

	@Override
	public void closeDataset(ITable layer) throws GeodatabaseException {
		gdb.closeTable(layer);
	}

	@Override
	public List<RelationshipClassInfo> getRelationships() { return relationships; }

	@Override
	public List<String> getPrimaryKeys() {
		// A set removes duplicates, so a key shared by several relationship classes appears once;
		// the list order follows HashSet iteration, not the order of the relationships, and
		// relationships must not be null.
		Set<String> primaryKeys = new HashSet<>();
		for (RelationshipClassInfo relationshipClass : relationships) {
			primaryKeys.add(relationshipClass.primaryKey);
		}
		return new ArrayList<String>(primaryKeys);
	}



	///////////////////////////////////////////////////////////////////////////
	// OVERRIDES
	///////////////////////////////////////////////////////////////////////////

	@Override
	public String toString() {
		return "dataset '" + getName() + "'";
	}



	///////////////////////////////////////////////////////////////////////////
	// MODEL
	///////////////////////////////////////////////////////////////////////////

	protected enum DatasetModelSlots {
		PATH,
		DATASET_TYPE,
		ALIAS,
		FIELDS, 
		SHAPE_TYPE
	}
	
	protected DefaultHandler getDefinitionHandler() { return null; }
	
	@Override
	public void addToModel(List<Object> row) {
		// A generic dataset cannot be stored in the model, so the row is left unchanged.
		LOG.severe("Adding a generic dataset to the model is not supported.");
	}

	/** @return null if the dataset type is not supported. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static DatasetReader getFromModel(List<Object> row) {
		String path = (String) row.get(DatasetModelSlots.PATH.ordinal());
		// The type slot holds the DatasetType ordinal as an Integer, so reordering those constants
		// changes how stored rows decode, and an out-of-range value throws
		// ArrayIndexOutOfBoundsException.
		IGeodatabase.DatasetType type = IGeodatabase.DatasetType.values()[(Integer) row.get(DatasetModelSlots.DATASET_TYPE.ordinal())];
		String alias = (String) row.get(DatasetModelSlots.ALIAS.ordinal());
		Map<String, FieldMetadata> fields = FieldMetadata.getFromModel((Map) row.get(DatasetModelSlots.FIELDS.ordinal()));

		switch (type) {
		case FEATURE_CLASS:
			// A feature-class row must reach the SHAPE_TYPE slot (index 4, five entries),
			// otherwise the switch falls through to null. That slot holds a ShapeTypeE ordinal,
			// not its id: ordinal 2 yields shapePointM, whose id is 21.
			if (row.size() >= DatasetModelSlots.values().length) {
				IShapeBuffer.ShapeTypeE shapeType = IShapeBuffer.ShapeTypeE.values()[(Integer) row.get(DatasetModelSlots.SHAPE_TYPE.ordinal())];
				return new FeatureClassReader(path, alias, fields, shapeType);
			}
			break;
		case TABLE:
			return new TableReader(path, alias, fields);
		default:
			break;
		}
		return null;
	}
}
