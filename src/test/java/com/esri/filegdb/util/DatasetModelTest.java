/*
 * Round-trips dataset descriptors through the flat model row that DatasetReader.getFromModel reads
 * and addToModel writes. The row holds the path, the dataset type ordinal, the alias and the field
 * map, followed for a feature class by its shape type ordinal. Rows of unsupported types, and
 * feature class rows lacking that last slot, give null.
 */
package com.esri.filegdb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.filegdb.IFieldInfo.FieldType;
import com.esri.filegdb.IGeodatabase.DatasetType;
import com.esri.filegdb.IShapeBuffer.GeometryType;
import com.esri.filegdb.IShapeBuffer.ShapeTypeE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DatasetModelTest {

	private static List<Object> row(DatasetType type, Object... more) {
		Map<String, Object> fields = new HashMap<>();
		// Each field is stored under its name as a list of alias, type id and domain name.
		new FieldMetadata("CLASS", "Road class", FieldType.esriFieldTypeSmallInteger, "RoadClass").addToModel(fields);
		new FieldMetadata("NAME", null, FieldType.esriFieldTypeString, null).addToModel(fields);
		// Wrapped in an ArrayList because the list from Arrays.asList is fixed-size and addAll
		// would throw.
		List<Object> row = new ArrayList<>(Arrays.asList("\\roads", type.ordinal(), "Roads", fields));
		row.addAll(Arrays.asList(more));
		return row;
	}

	@Test
	void featureClassRoundTrip() {
		List<Object> row = row(DatasetType.FEATURE_CLASS, ShapeTypeE.shapePolylineZ.ordinal());
		FeatureClassReader reader = assertInstanceOf(FeatureClassReader.class, DatasetReader.getFromModel(row));
		// A descriptor built from a model has no geodatabase behind it.
		assertNull(reader.getGDB());
		assertEquals("\\roads", reader.getPath());
		// The name is the part of the path after its last backslash.
		assertEquals("roads", reader.getName());
		assertEquals(DatasetType.FEATURE_CLASS, reader.getType());
		assertEquals("Roads", reader.getAlias());
		assertEquals(ShapeTypeE.shapePolylineZ, reader.getShapeType());
		assertEquals(GeometryType.esriGeometryPolyline, reader.getGeometryType());
		FieldMetadata field = reader.getFields().get("CLASS");
		assertEquals("CLASS", field.getName());
		assertEquals("Road class", field.getAlias());
		assertEquals(FieldType.esriFieldTypeSmallInteger, field.getType());
		assertEquals("RoadClass", field.getDomainName());
		List<Object> back = new ArrayList<>();
		reader.addToModel(back);
		// The written row must equal the input slot for slot, including the nested field map.
		assertEquals(row, back);
	}

	@Test
	void tableRoundTrip() {
		List<Object> row = row(DatasetType.TABLE);
		TableReader reader = assertInstanceOf(TableReader.class, DatasetReader.getFromModel(row));
		assertEquals(DatasetType.TABLE, reader.getType());
		assertEquals(FieldType.esriFieldTypeString, reader.getFields().get("NAME").getType());
		List<Object> back = new ArrayList<>();
		reader.addToModel(back);
		assertEquals(row, back);
	}

	@Test
	void unsupportedRowsGiveNull() {
		assertNull(DatasetReader.getFromModel(row(DatasetType.DOMAIN)));
		// a feature class row without its shape type slot
		assertNull(DatasetReader.getFromModel(row(DatasetType.FEATURE_CLASS)));
	}

	@Test
	void genericDatasetIsNotAddedToModel() {
		List<Object> row = new ArrayList<>();
		try (LogCapture log = new LogCapture()) {
			// The generic DatasetReader logs one "not supported" message and appends nothing to
			// the row.
			new DatasetReader(null, "\\roads", DatasetType.FEATURE_CLASS, null).addToModel(row);
			assertEquals(1, log.messages.size());
			assertTrue(log.messages.get(0).contains("not supported"));
		}
		assertTrue(row.isEmpty());
	}
}
