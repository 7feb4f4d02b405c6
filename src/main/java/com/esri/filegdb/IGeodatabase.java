/*
 * Operations on an open geodatabase: browsing datasets by path and type name, reading their
 * definitions and documentation as strings, creating, renaming, moving and deleting datasets,
 * managing domains and running SQL. Dataset paths use a backslash separator, and type arguments
 * are plain strings such as the DT_ constants, which DatasetType mirrors as enum constants whose
 * toString returns them. closeTable takes an ITable of the kind returned by createTable or
 * openTable.
 */
package com.esri.filegdb;

/**
 * Suppresses non-externalized string warnings for the literal constants below.
 */
@SuppressWarnings("nls")
public interface IGeodatabase extends IFileGDBObject {

	String GDB_EXT = ".gdb";

	char DS_PATH_SEPARATOR = '\\';

	/**
	 * Adding an empty string converts the char to a String, so ROOT is the separator as a
	 * one-character String.
	 */
	String ROOT = DS_PATH_SEPARATOR + "";

	/**
	 * Type names paired one-to-one with DatasetType constants through their toString overrides.
	 */
	String DT_UNKNOWN = "Unknown";
	String DT_FEATURE_CLASS = "Feature Class";
	String DT_PARCEL_FABRIC = "Parcel Fabric";
	String DT_DOMAIN = "Domain";
	String DT_REL_CLASS = "Relationship Class";
	String DT_RASTER_CAT = "Raster Catalog";
	String DT_SURVEY_DS = "Survey Dataset";
	String DT_ABSTRACT_TABLE = "AbstractTable";
	String DT_MOSAIC_DS = "Mosaic Dataset";
	String DT_FEATURE_DS = "Feature Dataset";
	String DT_SCHEMATIC_DS = "Schematic Dataset";
	String DT_TERRAIN = "Terrain";
	String DT_NETWORK_DS = "Network Dataset";
	String DT_TABLE = "Table";
	String DT_RASTER_DS = "Raster Dataset";
	String DT_GEOM_NETWORK = "Geometric Network";
	String DT_TOPOLOGY = "Topology";
	String DT_TOOLBOX = "Toolbox";
	String DT_CODED_VAL_DOM = "Coded Value Domain";
	String DT_REP_CLASS = "Representation Class";
	String DT_WORKSPACE = "Workspace";

	String[] getDatasetTypes() throws GeodatabaseException;

	String[] getDatasetRelationshipTypes() throws GeodatabaseException;

	String[] getChildDatasets(String parentName, String type) throws GeodatabaseException;

	String[] getRelatedDatasets(String originName, String type, String destType) throws GeodatabaseException;

	String getDatasetDefinition(String name, String type) throws GeodatabaseException;

	String[] getChildDatasetDefinitions(String name, String type) throws GeodatabaseException;

	String[] getRelatedDatasetDefinitions(String originName, String type, String destType) throws GeodatabaseException;

	String getDatasetDocumentation(String name, String type) throws GeodatabaseException;

	void createFeatureDataset(String xmlSkeleton) throws GeodatabaseException;

	ITable createTable(String path, String xmlSkeleton) throws GeodatabaseException;

	ITable openTable(String path) throws GeodatabaseException;

	void closeTable(ITable table) throws GeodatabaseException;

	void rename(String fullPath, String newName, String type) throws GeodatabaseException;

	void move(String sourceFullPath, String targetFullPath) throws GeodatabaseException;

	void delete(String fullPath, String type) throws GeodatabaseException;

	String[] getDomains() throws GeodatabaseException;

	void createDomain(String xmlDef) throws GeodatabaseException;

	void alterDomain(String xmlDef) throws GeodatabaseException;

	void deleteDomain(String name) throws GeodatabaseException;

	String getDomainDefinition(String name) throws GeodatabaseException;

	String getQueryName(String sql) throws GeodatabaseException;

	IEnumRows executeSQL(String sql, boolean legacy) throws GeodatabaseException;

	/**
	 * Each constant overrides toString to return its DT_ string, so name() and toString() differ,
	 * e.g. FEATURE_CLASS prints as Feature Class.
	 */
	public enum DatasetType {
		/**
		 * UNKNOWN is also what fromString returns for text that matches no constant.
		 */
		UNKNOWN {
			@Override
			public String toString() {
				return DT_UNKNOWN;
			}
		},
		FEATURE_CLASS {
			@Override
			public String toString() {
				return DT_FEATURE_CLASS;
			}
		},
		PARCEL_FABRIC {
			@Override
			public String toString() {
				return DT_PARCEL_FABRIC;
			}
		},
		DOMAIN {
			@Override
			public String toString() {
				return DT_DOMAIN;
			}
		},
		REL_CLASS {
			@Override
			public String toString() {
				return DT_REL_CLASS;
			}
		},
		RASTER_CAT {
			@Override
			public String toString() {
				return DT_RASTER_CAT;
			}
		},
		SURVEY_DS {
			@Override
			public String toString() {
				return DT_SURVEY_DS;
			}
		},
		/**
		 * Its string is the unspaced AbstractTable, unlike TABLE's Table, so fromString needs the
		 * exact spelling.
		 */
		ABSTRACT_TABLE {
			@Override
			public String toString() {
				return DT_ABSTRACT_TABLE;
			}
		},
		MOSAIC_DS {
			@Override
			public String toString() {
				return DT_MOSAIC_DS;
			}
		},
		FEATURE_DS {
			@Override
			public String toString() {
				return DT_FEATURE_DS;
			}
		},
		SCHEMATIC_DS {
			@Override
			public String toString() {
				return DT_SCHEMATIC_DS;
			}
		},
		TERRAIN {
			@Override
			public String toString() {
				return DT_TERRAIN;
			}
		},
		NETWORK_DS {
			@Override
			public String toString() {
				return DT_NETWORK_DS;
			}
		},
		TABLE {
			@Override
			public String toString() {
				return DT_TABLE;
			}
		},
		RASTER_DS {
			@Override
			public String toString() {
				return DT_RASTER_DS;
			}
		},
		GEOM_NETWORK {
			@Override
			public String toString() {
				return DT_GEOM_NETWORK;
			}
		},
		TOPOLOGY {
			@Override
			public String toString() {
				return DT_TOPOLOGY;
			}
		},
		TOOLBOX {
			@Override
			public String toString() {
				return DT_TOOLBOX;
			}
		},
		CODED_VAL_DOM {
			@Override
			public String toString() {
				return DT_CODED_VAL_DOM;
			}
		},
		REP_CLASS {
			@Override
			public String toString() {
				return DT_REP_CLASS;
			}
		},
		WORKSPACE {
			@Override
			public String toString() {
				return DT_WORKSPACE;
			}
		};

		/**
		 * Matches by exact, case-sensitive comparison against each toString; other text, e.g.
		 * feature class, yields UNKNOWN rather than null. A null argument makes String.compareTo
		 * throw NullPointerException.
		 */
		public static DatasetType fromString(String humanReadable) {
			for (DatasetType dt : values()) {
				if (dt.toString().compareTo(humanReadable) == 0)
					return dt;
			}

			return UNKNOWN;
		}

	}
}
