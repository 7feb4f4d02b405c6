/*
 * Checks the lookups between numeric ids, XML type names, display strings and the enum constants
 * of the field, shape, geometry and dataset types.
 */
package com.esri.filegdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.esri.filegdb.IFieldInfo.FieldType;
import com.esri.filegdb.IGeodatabase.DatasetType;
import com.esri.filegdb.IShapeBuffer.GeometryType;
import com.esri.filegdb.IShapeBuffer.ShapeType;
import com.esri.filegdb.IShapeBuffer.ShapeTypeE;
import com.esri.filegdb.util.FeatureClassReader;

import org.junit.jupiter.api.Test;

class TypeCatalogTest {

	@Test
	void fieldTypesMapIdsAndXmlNames() {
		assertEquals(FieldType.esriFieldTypeGeometry, FieldType.valueOf(7));
		assertEquals(12, FieldType.esriFieldTypeXML.id());
		assertEquals("xs:double", FieldType.esriFieldTypeDouble.toXML());
		assertEquals("xs:dateTime", FieldType.esriFieldTypeDate.toXML());
		// xs:integer maps to the OID type, and an unknown XML name gives null rather than an
		// exception.
		assertEquals(FieldType.esriFieldTypeOID, FieldType.fromXML("xs:integer"));
		assertNull(FieldType.fromXML("xs:unknown"));
		assertEquals("SmallInteger", FieldType.esriFieldTypeSmallInteger.getHumanReadable());
	}

	@Test
	void shapeTypesDropModifierBitsButKeepThemRaw() {
		// The lookup masks off the modifier bits: 0x8000000A leaves 10, which is shapePolylineZ,
		// while an id with no constant, such as 99, gives null.
		assertEquals(ShapeTypeE.shapePolylineZ, ShapeTypeE.valueOf(0x8000000A));
		assertNull(ShapeTypeE.valueOf(99));
		ShapeType zLine = new ShapeType(0x8000000A);
		assertEquals(0x8000000A, zLine.getRaw());
		assertEquals(10, zLine.id());
		assertEquals(GeometryType.esriGeometryPolyline, zLine.getGeometryType());
		// toString writes the id, then the names of any modifier flags, then the constant and the
		// raw value in hex; with no flags the id stands alone, as for the point.
		assertEquals("10,esriShapeHasZs - shapePolylineZ [8000000a]", zLine.toString());
		assertEquals("1 - shapePoint [1]", new ShapeType(ShapeTypeE.shapePoint).toString());
	}

	@Test
	void geometryTypesOfIdsAndShapes() {
		assertEquals(GeometryType.esriGeometryMultiPatch, GeometryType.valueOf(9));
		// 5 has no geometry type although 9 does, so ids cannot be assumed to be contiguous.
		assertNull(GeometryType.valueOf(5));
		assertEquals(GeometryType.esriGeometryMultipoint, FeatureClassReader.getGeometryFromShape(ShapeTypeE.shapeGeneralMultipoint));
		assertEquals(GeometryType.esriGeometryPolygon, FeatureClassReader.getGeometryFromShape(ShapeTypeE.shapePolygonZM));
	}

	@Test
	void datasetTypesFromDisplayStrings() {
		assertEquals(DatasetType.FEATURE_CLASS, DatasetType.fromString("Feature Class"));
		// Matching is case-sensitive, and an unmatched string gives UNKNOWN.
		assertEquals(DatasetType.UNKNOWN, DatasetType.fromString("feature class"));
	}
}
