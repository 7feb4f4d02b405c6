/*
 * Indexed access to a table's field names, types, lengths and nullability, plus the FieldType enum
 * that maps numeric type ids and XML Schema type names to constants. Each constant registers
 * itself in the shared id2FieldType map from its constructor, so valueOf(int) works once the enum
 * is initialized.
 */
package com.esri.filegdb;

import org.corebounce.collections.SortedIntMap;

/**
 * An object of the IFieldInfo type provides field information for the records in a geodatabase table.
 * 
 * 
 */
public interface IFieldInfo extends IFileGDBObject {

	/**
	 * Interface fields are implicitly public static final; entries are added only by FieldType
	 * constructors, keyed by id.
	 */
	static SortedIntMap<FieldType> id2FieldType = new SortedIntMap<FieldType>();

	int getFieldCount() throws GeodatabaseException;

	String getFieldName(int index) throws GeodatabaseException;

	FieldType getFieldType(int index) throws GeodatabaseException;

	int getFieldLength(int index) throws GeodatabaseException;

	boolean getFieldIsNullable(int index) throws GeodatabaseException;

	public enum FieldType {

		esriFieldTypeSmallInteger(0) {
			@Override
			public String toXML() {
				return "xs:short";
			}
		},
		esriFieldTypeInteger(1) {
			@Override
			public String toXML() {
				return "xs:int";
			}
		},
		esriFieldTypeSingle(2) {
			@Override
			public String toXML() {
				return "xs:float";
			}
		},
		esriFieldTypeDouble(3) {
			@Override
			public String toXML() {
				return "xs:double";
			}
		},
		esriFieldTypeString(4) {
			@Override
			public String toXML() {
				return "xs:string";
			}
		},
		esriFieldTypeDate(5) {
			@Override
			public String toXML() {
				return "xs:dateTime";
			}
		},
		esriFieldTypeOID(6) {
			@Override
			public String toXML() {
				return "xs:integer";
			}
		},

		esriFieldTypeGeometry(7) {
			@Override
			public String toXML() {
				return "xs:any";
			}
		},

		esriFieldTypeBlob(8) {
			@Override
			public String toXML() {
				return "xs:hexBinary";
			}
		},

		esriFieldTypeRaster(9) {
			@Override
			public String toXML() {
				return "xs:hexBinary";
			}
		},

		esriFieldTypeGUID(10) {
			@Override
			public String toXML() {
				return "xs:integer";
			}
		},

		esriFieldTypeGlobalID(11) {
			@Override
			public String toXML() {
				return "xs:integer";
			}
		},

		esriFieldTypeXML(12) {
			@Override
			public String toXML() {
				return "xs:string";
			}
		};

		private int id = -1;

		FieldType(int id) {
			this.id = id;
			// Enum constructors may not touch the enum's own non-constant static fields, so the
			// map has to live on the enclosing interface.
			id2FieldType.put(id, this);
		}

		public int id() {
			return this.id;
		}

		public abstract String toXML();

		public String getHumanReadable() {
			// Strips the prefix, e.g. esriFieldTypeSmallInteger gives SmallInteger.
			return name().substring("esriFieldType".length());
		}

		/**
		 * Several types share an XML name (xs:integer for OID, GUID and GlobalID; xs:hexBinary for
		 * Blob and Raster), so the first in declaration order wins: xs:integer returns
		 * esriFieldTypeOID. Unmatched names return null.
		 */
		public static FieldType fromXML(String xmlName) {
			for (FieldType type : values())
				if (type.toXML().equals(xmlName))
					return type;

			return null;
		}

		/**
		 * Overloads Enum.valueOf(String) by numeric id, e.g. 3 gives esriFieldTypeDouble.
		 */
		public static FieldType valueOf(int id) {
			return id2FieldType.get(id);
		}

	}
}
