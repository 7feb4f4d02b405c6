/*
 * Reads tables and feature classes of the stubs/sample.gdb geodatabase, opened once through the
 * stub driver for all tests. Checks aliases, row counts, field order, field types and domains,
 * primary keys, coordinate systems and bounds. Also checks the errors left by a missing dataset
 * and row lookup by object id or by field value.
 */
package com.esri.filegdb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.filegdb.IEnumRows;
import com.esri.filegdb.IFieldInfo.FieldType;
import com.esri.filegdb.IGeodatabase;
import com.esri.filegdb.IShapeBuffer.GeometryType;
import com.esri.filegdb.IShapeBuffer.ShapeTypeE;
import com.esri.filegdb.ITable;
import com.esri.filegdb.stub.Driver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The readers over stubs/sample.gdb. */
class SampleReadersTest {

	private static IGeodatabase gdb;

	@BeforeAll
	static void open() throws Exception {
		// The path is relative to the working directory.
		gdb = new Driver().openGeodatabase(new File("stubs/sample.gdb"), false);
	}

	@Test
	void readsTableInfo() {
		// ROAD_ID appears twice among the relationship classes, but the primary keys list it only
		// once.
		TableReader owners = new TableReader(gdb, "\\owners", List.of(new RelationshipClassInfo("ROAD_ID"), new RelationshipClassInfo("OBJECTID"), new RelationshipClassInfo("ROAD_ID")));
		assertFalse(owners.hasErrors());
		assertTrue(owners.isValid());
		assertEquals("Owners", owners.getAlias());
		assertEquals(2, owners.getRowCount());
		assertEquals(List.of("OBJECTID", "OWNER", "ROAD_ID"), new ArrayList<>(owners.getFields().keySet()));
		assertEquals(FieldType.esriFieldTypeInteger, owners.getFields().get("ROAD_ID").getType());
		assertEquals("Owner name", owners.getFields().get("OWNER").getAlias());
		List<String> keys = owners.getPrimaryKeys();
		// The key order is not fixed, so it is sorted first; getPrimaryKeys returns a list that
		// can be sorted in place.
		keys.sort(null);
		assertEquals(List.of("OBJECTID", "ROAD_ID"), keys);
	}

	@Test
	void readsDomainNamesOfFields() {
		TableReader roads = new TableReader(gdb, "\\roads", List.of());
		assertEquals("RoadClass", roads.getDomainName("CLASS"));
		assertEquals("RoadClass", roads.getFields().get("CLASS").getDomainName());
		// A field without a domain gives null.
		assertNull(roads.getDomainName("NAME"));
		assertEquals("Road class", roads.getFields().get("CLASS").getAlias());
	}

	@Test
	void missingDatasetLeavesErrors() {
		try (LogCapture log = new LogCapture()) {
			// Opening a missing dataset does not throw; the reader records errors, reports itself
			// invalid and logs the path.
			TableReader missing = new TableReader(gdb, "\\missing", List.of());
			assertTrue(missing.hasErrors());
			assertFalse(missing.isValid());
			assertTrue(log.messages.contains("Could not open or read dataset '\\missing'."), log.messages.toString());
		}
	}

	@Test
	void readsFeatureClassInfo() {
		FeatureClassReader roads = new FeatureClassReader(gdb, "\\roads", List.of());
		assertTrue(roads.isValid());
		assertEquals("Roads", roads.getAlias());
		assertEquals(3, roads.getRowCount());
		assertEquals(ShapeTypeE.shapePolyline, roads.getShapeType());
		assertEquals(GeometryType.esriGeometryPolyline, roads.getGeometryType());
		assertEquals("EPSG:2056", roads.getCoordSysAuthority());
		assertEquals("Swiss Oblique Mercator", roads.getCoordSysDescription());
		// The bounds also span Z, from 395 to 420.
		assertEquals("[2599800.0, 1199900.0, 395.0] - [2601200.0, 1200800.0, 420.0]", roads.getBoundingBox().toString());
	}

	@Test
	void findsExistingRowByObjectIdOrField() throws Exception {
		ITable roads = gdb.openTable("\\roads");
		// A null field searches by object id, and the enumeration returns null after the single
		// matching row.
		IEnumRows rows = TableReader.findExistingRow(roads, null, 2);
		assertEquals(2, rows.next().getOID());
		assertNull(rows.next());
		// With a field, the value is matched against that field, and here only the row with object
		// id 3 has CLASS 3.
		rows = TableReader.findExistingRow(roads, new FieldMetadata("CLASS", null, FieldType.esriFieldTypeSmallInteger, "RoadClass"), 3);
		assertEquals(3, rows.next().getOID());
		assertNull(rows.next());
		gdb.closeTable(roads);
	}
}
