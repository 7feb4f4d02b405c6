package com.esri.filegdb;

import org.corebounce.collections.SortedIntMap;

/**
 * ShapeBuffer encapsulates the varying binary formats of shapes in FileGDB and ESRI Geodatabase. 
 * The purpose of ShapeBuffer is to provide common shape representation between Geometry objects 
 * and database objects (Row). When a Row object is read from a database, its shape is read directly 
 * into a ShapeBuffer. To create a new shape in a Row for insertion into a table, a ShapeBuffer is 
 * allocated using the information in a FieldDef object (as part of a TableDef), filled with data 
 * and then placed in the Row.
 */
public interface IShapeBuffer extends IFileGDBObject {
	
	/**
	 * Filled by the ShapeTypeE constructors as each constant is created, so it holds every
	 * ShapeTypeE keyed by its basic id.
	 */
	final SortedIntMap<ShapeTypeE> id2ShapeType = new SortedIntMap<ShapeTypeE>();
	
	/**
	 * The top byte holds modifier flags and the low byte the basic type, so a raw value is the
	 * basic id ORed with zero or more flags; for example shapePolylineZ with Zs set is 0x8000000A.
	 */
	final int
		shapeHasZs        = 0x80000000, // With every vertex, we provide a Z value
		shapeHasMs        = 0x40000000, // With every vertex, we provide a measure
		shapeHasCurves    = 0x20000000, // curves and circular arcs in NurbsNList or GeneralPart
		shapeHasIDs       = 0x10000000, // ids associated with the whole shape
		shapeHasNormals   = 0x08000000, // vertex normals
		shapeHasTextures  = 0x04000000, // textures coordinates
		shapeHasPartIDs   = 0x02000000, // for MultiPatches
		shapeHasMaterials = 0x01000000, // for MultiPatches
		shapeIsCompressed = 0x00800000, // for GeometryLists or GeneralGeometry
		shapeModifierMask = 0xff000000,
	    shapeMultiPatchModifierMask = 0x00F00000, // for MultiPatch
		shapeBasicTypeMask  = 0x000000FF,
		shapeBasicModifierMask      = (shapeHasZs | shapeHasMs), // for Point, MultiPoint, Polyline, Polygon
		shapeNonBasicModifierMask   = 0x3F000000, // for GeneralPoint, GeneralMultiPoint, GeneralLine, GeneralPolygon
		shapeExtendedModifierMask   = 0xDD000000;

	/**
	 * Filled by the GeometryType constructors, so GeometryType.valueOf(int) only finds the ids
	 * listed in that enum.
	 */
	final SortedIntMap<GeometryType>id2GeometryType   = new SortedIntMap<GeometryType>();
	
	/**
	 * Each basic shape id maps to one GeometryType; several ids (plain, M, Z, ZM and General)
	 * share the same geometry type.
	 */
	public static enum ShapeTypeE {
		shapeNull		  ( 0, GeometryType.esriGeometryNull),
		shapePoint		  ( 1, GeometryType.esriGeometryPoint),
		shapePointM		  (21, GeometryType.esriGeometryPoint),
		shapePointZM	  (11, GeometryType.esriGeometryPoint),
		shapePointZ		  ( 9, GeometryType.esriGeometryPoint),
		shapeMultipoint   ( 8, GeometryType.esriGeometryMultipoint),
		shapeMultipointM  (28, GeometryType.esriGeometryMultipoint),
		shapeMultipointZM (18, GeometryType.esriGeometryMultipoint),
		shapeMultipointZ  (20, GeometryType.esriGeometryMultipoint),
		shapePolyline	  ( 3 , GeometryType.esriGeometryPolyline),
		shapePolylineM	  (23 , GeometryType.esriGeometryPolyline),
		shapePolylineZM	  (13 , GeometryType.esriGeometryPolyline),
		shapePolylineZ	  (10 , GeometryType.esriGeometryPolyline),
		shapePolygon	  ( 5 , GeometryType.esriGeometryPolygon),
		shapePolygonM	  (25 , GeometryType.esriGeometryPolygon),
		shapePolygonZM	  (15 , GeometryType.esriGeometryPolygon),
		shapePolygonZ	  (19 , GeometryType.esriGeometryPolygon),
		shapeMultiPatchM  (31 , GeometryType.esriGeometryMultiPatch),
		shapeMultiPatch   (32 , GeometryType.esriGeometryMultiPatch), // MultiPatch
		shapeGeneralPolyline    (50 , GeometryType.esriGeometryPolyline),
		shapeGeneralPolygon		(51 , GeometryType.esriGeometryPolygon),
		shapeGeneralPoint		(52 , GeometryType.esriGeometryPoint),
		shapeGeneralMultipoint  (53 , GeometryType.esriGeometryMultipoint),
		shapeGeneralMultiPatch  (54 , GeometryType.esriGeometryMultiPatch), // MultiPatch
		;

		private int id;
		private GeometryType geomType;
		
		/**
		 * Enum constructors run during class initialization, before the constants are usable, so
		 * registering here fills id2ShapeType without a separate loop.
		 */
		ShapeTypeE(int id, GeometryType geomType) {
			this.id = id;
			this.geomType = geomType;
			id2ShapeType.put(id, this);
		}

		public int id() {
			return id;
		}
		
		/**
		 * Shadows the usual valueOf(String) with an int lookup and returns null for an id that no
		 * constant has, rather than throwing.
		 */
		public static ShapeTypeE valueOf(int id) {
			// Masking with shapeBasicTypeMask drops the modifier flags, so 0x80000009 and 9 both
			// resolve to shapePointZ.
			id = id & shapeBasicTypeMask; // ignore additional modifier bits
			for (ShapeTypeE s : values())
				if (s.id == id) {
					return s;
				}
			return null;
		}
		
		public GeometryType getGeometryType() {
			return geomType;
		}
	}

	public static enum GeometryType {
		esriGeometryNull(            0,  "Null"),
		esriGeometryPoint(           1,  "Point"),
		esriGeometryMultipoint(      2,  "Multipoint"),
		esriGeometryPolyline(        3,  "Polyline"),
		esriGeometryPolygon(         4,  "Polygon"),
		esriGeometryMultiPatch(      9,  "MultiPatch"),
		;
		
		private int id;
		private String label;

		private GeometryType(int id, String label) {
			this.id = id;
			this.label = label;
			id2GeometryType.put(id, this);
		}

		public int id() {
			return id;
		}

		/**
		 * Returns null for an id with no GeometryType, such as 5.
		 */
		public static GeometryType valueOf(int i) {
			return id2GeometryType.get(i);
		}
		
		public String toString() {
			return label;
		}
		
		public String toEsriName() {
			return name();
		}
	}
	
	/**
	 * Wraps a raw shape type int, keeping the modifier flags that ShapeTypeE drops.
	 */
	public final static class ShapeType {
		
		public final static ShapeType shapePolyline      = new ShapeType(ShapeTypeE.shapePolyline);
		public final static ShapeType shapePolylineZ     = new ShapeType(ShapeTypeE.shapePolylineZ);
		public final static ShapeType shapePolygon       = new ShapeType(ShapeTypeE.shapePolygon);
		public final static ShapeType shapePolygonZ      = new ShapeType(ShapeTypeE.shapePolygonZ);
		public final static ShapeType shapeGeneralMultiPatch = new ShapeType(ShapeTypeE.shapeGeneralMultiPatch);
		public final static ShapeType shapeGeneralPolygon    = new ShapeType(ShapeTypeE.shapeGeneralPolygon);
		public final static ShapeType shapeGeneralPolyline    = new ShapeType(ShapeTypeE.shapeGeneralPolyline);
		public final static ShapeType shapeGeneralPoint      = new ShapeType(ShapeTypeE.shapeGeneralPoint);
		public final static ShapeType shapeGeneralMultiPoint = new ShapeType(ShapeTypeE.shapeGeneralMultipoint);

		private int type;

		/**
		 * Takes the raw value as given, flags included; nothing is validated until getType() is
		 * called.
		 */
		public ShapeType(final int rawInt) {
			this.type = rawInt;
		}
		
		public ShapeType(final ShapeTypeE type) {
			this(type.id());
		}
		
		public ShapeTypeE getType() {
			return ShapeTypeE.valueOf(type);
		}
		
		/**
		 * Returns only the basic type byte, without the flags kept by getRaw().
		 */
		public int id() {
			return type & shapeBasicTypeMask;
		}
	
		public int getRaw() {
			return type;
		}
		
		/**
		 * Throws a NullPointerException when the basic id has no ShapeTypeE, because getType()
		 * then returns null.
		 */
		public GeometryType getGeometryType() {
			return getType().getGeometryType();
		}
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(type & shapeBasicTypeMask);
			if ((type & shapeHasZs) != 0) {
				sb.append(",esriShapeHasZs"); 
			}
			if ((type & shapeHasMs) != 0) {
				sb.append(",esriShapeHasMs"); 
			}
			if ((type & shapeHasCurves) != 0) {
				sb.append(",esriShapeHasCurves"); 
			}
			if ((type & shapeHasIDs) != 0) {
				sb.append(",esriShapeHasIDs"); 
			}
			if ((type & shapeHasNormals) != 0) {
				sb.append(",esriShapeHasNormals"); 
			}
			if ((type & shapeHasTextures) != 0) {
				sb.append(",esriShapeHasTextures"); 
			}
			if ((type & shapeHasPartIDs) != 0) {
				sb.append(",esriShapeHasPartIDs"); 
			}
			if ((type & shapeHasMaterials) != 0) {
				sb.append(",esriShapeHasMaterials"); 
			}
			if ((type & shapeIsCompressed) != 0) {
				sb.append(",esriShapeIsCompressed");
			}
			// Prints "null" for an unknown basic id.
			sb.append(" - ").append(getType());
			// Every flag label begins with a comma after the basic id; for a raw value of 0x8000000A
			// this gives "10,esriShapeHasZs - shapePolylineZ [8000000a]".
			return sb.append(" [").append(Integer.toHexString(type)).append(']').toString();
		}
	}
	
	/**
	 * Call this method to allocate space for this object's internal buffer.
	 * @param nBytes Number of bytes for the internal buffer to allocate
	 */
	boolean allocate(int nBytes);
	
	/**
	 * Returns true if no shape is associated with this buffer.
	 */
	boolean isEmpty();

	/**
	 * Set this buffer to contain no shape.
	 */
	void setEmpty();
	
	/*
	 * Call this method to get the type of the current shape in this buffer.
	 */
	ShapeType getShapeType() throws GeodatabaseException;

	/**
	 * Call this method to determine if this shape buffer has Z values, given a ShapeType. 
	 */
	boolean hasZs(ShapeType type);

	/**
	 * Call this method to determine if this shape buffer has M values, given a ShapeType. 
	 */
	boolean hasMs(ShapeType type);

	/**
	 * Call this method to determine if this shape buffer has IDs, given a ShapeType. 
	 */
	boolean hasIDs(ShapeType type);

	/**
	 * Call this method to determine if this shape buffer has curves, given a ShapeType. 
	 */
	boolean hasCurves(ShapeType type);

	/**
	 * Call this method to determine if this shape buffer has vertex normals, given a ShapeType. 
	 */
	boolean hasNormals(ShapeType type);

	/**
	 * Call this method to determine if this shape buffer has texture coordinates, given a ShapeType. 
	 */
	boolean hasTextures(ShapeType type);
	
	/**
	 * Call this method to determine if this shape buffer has Materials (for MultiPatch), given a ShapeType. 
	 */
	boolean hasMaterials(ShapeType type);
	
	/**
	 * Returns the GeometryType of this shape.
	 */
	GeometryType getGeometryType() throws GeodatabaseException;

	/**
	 * Returns the internal buffer of this shape in FileGDB ESRI-Shape binary format.
	 */
	byte[] shapeBuffer();
}
