/*
 * Before each test, creates a fresh geodatabase in a temporary folder through the stub driver.
 * Feature classes are built from TableDefinition XML, optionally edited with regular expressions,
 * given rows appended as text, and read back through FeatureClassReader and TableReader. The tests
 * cover field order and types, shape types taken from the first row, the chain of coordinate
 * system fallbacks, bounds with NaN Z values, and duplicate creation. A recording proxy shows the
 * readers closing tables and row enumerations when reading fails.
 */
package com.esri.filegdb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.filegdb.GeodatabaseException;
import com.esri.filegdb.I18N;
import com.esri.filegdb.IEnumRows;
import com.esri.filegdb.IFieldInfo.FieldType;
import com.esri.filegdb.IGeodatabase;
import com.esri.filegdb.IShapeBuffer.GeometryType;
import com.esri.filegdb.IShapeBuffer.ShapeTypeE;
import com.esri.filegdb.ISpatialReferenceInfo;
import com.esri.filegdb.ITable;
import com.esri.filegdb.stub.Driver;
import com.procedural.coords.CoordSysFactory;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Feature classes created from TableDefinition XML, read back through the readers. */
class DefinitionsTest {

	private static final String WEB_MERCATOR_WKT = "PROJCS[\"WGS_1984_Web_Mercator_Auxiliary_Sphere\",GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\","
			+ "SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]],"
			+ "PROJECTION[\"Mercator_Auxiliary_Sphere\"],UNIT[\"Meter\",1.0]]";

	@TempDir
	File folder;
	private File gdbFolder;
	private IGeodatabase gdb;

	/** The spatial reference that a calling plug-in hands to TableDefinition. */
	private static ISpatialReferenceInfo spatialRef(int wkid, String wkt) {
		// The authority is always EPSG; the handle is neither kept nor used.
		return new ISpatialReferenceInfo() {
			@Override public String getAuthName() { return "EPSG"; }
			@Override public int getAuthSRID() { return wkid; }
			@Override public String getSRText() { return wkt; }
			@Override public String getSRName() { return null; }
			@Override public void setHandle(long pHandle) {}
			@Override public long getHandle() { return 0; }
		};
	}

	@BeforeEach
	void create() throws Exception {
		gdbFolder = new File(folder, "created.gdb");
		gdb = new Driver().createGeodatabase(gdbFolder);
	}

	/** Creates a point feature class whose definition is edited by the replacements, then adds rows. */
	private FeatureClassReader pointClass(String name, int wkid, String rows, String... replacements) throws Exception {
		// Replacements come in pairs of regular expression and replacement, applied in order with
		// replaceAll, so a replacement may refer to groups as $1.
		String xml = new TableDefinition("\\" + name, GeometryType.esriGeometryPoint, spatialRef(wkid, WEB_MERCATOR_WKT)).toString();
		for (int i = 0; i < replacements.length; i += 2)
			xml = xml.replaceAll(replacements[i], replacements[i + 1]);
		gdb.createTable("\\" + name, xml);
		// Rows are lines of object id, tab and shape text; APPEND without CREATE relies on the
		// .tsv file already existing after createTable and throws if it is missing.
		Files.writeString(new File(gdbFolder, name + ".tsv").toPath(), rows, StandardOpenOption.APPEND);
		return new FeatureClassReader(gdb, "\\" + name, List.of());
	}

	/** Records the methods called on target and on the tables and row enumerations that it gives. */
	@SuppressWarnings("unchecked")
	private static <T> T recording(T target, Class<T> type, List<String> calls) {
		// Each call records its method name before delegating, and returned tables and row
		// enumerations are wrapped in turn, so closing them is recorded too.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			calls.add(method.getName());
			try {
				Object result = method.invoke(target, args);
				if (result instanceof ITable) return recording((ITable) result, ITable.class, calls);
				return result instanceof IEnumRows ? recording((IEnumRows) result, IEnumRows.class, calls) : result;
			} catch (InvocationTargetException e) {
				// Rethrows the target's own exception rather than the reflective wrapper, so
				// readers see the same failures as without the proxy.
				throw e.getCause();
			}
		});
	}

	@Test
	void readersCloseWhatTheyOpenWhenReadingFails() throws Exception {
		// The definition loses its ShapeType and the only row has no shape, so the shape type
		// cannot be found and reading fails.
		pointClass("noshape", 3857, "1\t\n", "<ShapeType>[^<]*</ShapeType>", "");
		List<String> calls = new ArrayList<>();
		assertTrue(new FeatureClassReader(recording(gdb, IGeodatabase.class, calls), "\\noshape", List.of()).hasErrors());
		assertTrue(calls.contains("close") && calls.contains("closeTable"), calls.toString());

		// Without the row file the table read fails too, and TableReader must still close the
		// table.
		new File(gdbFolder, "noshape.tsv").delete();
		calls.clear();
		assertTrue(new TableReader(recording(gdb, IGeodatabase.class, calls), "\\noshape", List.of()).hasErrors());
		assertTrue(calls.contains("closeTable"), calls.toString());
	}

	@Test
	void createdFeatureClassAndFieldReadBack() throws Exception {
		String xml = new TableDefinition("\\parcels", GeometryType.esriGeometryPolygon, spatialRef(2056, "PROJCS[\"CH1903+_LV95\"]")).toString();
		ITable table = gdb.createTable("\\parcels", xml);
		// Fields added after creation come after OBJECTID and Shape, as the key order checked
		// below shows.
		table.addField(TableDefinition.createFieldDefinition("OWNER", "Owner", FieldType.esriFieldTypeString, TableDefinition.MAX_STRING_FIELD_LENGTH, null, false));
		gdb.closeTable(table);

		FeatureClassReader parcels = new FeatureClassReader(gdb, "\\parcels", List.of());
		assertFalse(parcels.hasErrors());
		assertEquals(GeometryType.esriGeometryPolygon, parcels.getGeometryType());
		assertEquals("EPSG:2056", parcels.getCoordSysAuthority());
		assertEquals("parcels", parcels.getAlias());
		assertEquals(List.of("OBJECTID", "Shape", "OWNER"), List.copyOf(parcels.getFields().keySet()));
		assertEquals(FieldType.esriFieldTypeOID, parcels.getFields().get("OBJECTID").getType());
		TableReader asTable = new TableReader(gdb, "\\parcels", List.of());
		assertEquals(FieldType.esriFieldTypeString, asTable.getFields().get("OWNER").getType());
		assertEquals("Owner", asTable.getFields().get("OWNER").getAlias());
		// a table needs rows, a feature class bounds too
		assertEquals(0, asTable.getRowCount());
		assertFalse(asTable.isValid());
		assertFalse(parcels.isValid());

		// Creating the same path a second time fails with the already-exists code instead of
		// replacing the table.
		GeodatabaseException again = assertThrows(GeodatabaseException.class, () -> gdb.createTable("\\parcels", xml));
		assertEquals(GeodatabaseException.FGDB_E_DATASET_ALREADY_EXISTS, again.fgdbErrorCode);
	}

	@Test
	void shapeTypeFromFirstRowWithoutDefinedOne() throws Exception {
		// With no ShapeType in the definition, the shape written in the first row decides the
		// shape type.
		FeatureClassReader points = pointClass("points", 3857, "1\tshapePointZM 1 2 3 4\n", "<ShapeType>[^<]*</ShapeType>", "");
		assertFalse(points.hasErrors());
		assertEquals(ShapeTypeE.shapePointZM, points.getShapeType());
		assertEquals(GeometryType.esriGeometryPoint, points.getGeometryType());
	}

	@Test
	void coordinateSystemFallsBackFromWkidToLatestWkidToWktToNullProjection() throws Exception {
		try (LogCapture log = new LogCapture()) {
			// Resolving WKID 102100 by authority fails and is logged, so the LatestWKID 3857
			// inserted next to it gives EPSG:3857.
			FeatureClassReader latest = pointClass("latest", 102100, "1\tshapePoint 1 2\n", "<WKID>102100</WKID>", "<WKID>102100</WKID><LatestWKID>3857</LatestWKID>");
			assertEquals("EPSG:3857", latest.getCoordSysAuthority());
			assertEquals("Mercator", latest.getCoordSysDescription());
			assertTrue(log.messages.contains("Cannot get the coord sys by authority. Trying LatestWKID."));
		}
		// Without LatestWKID the WKT is parsed, and its PROJCS name becomes the description.
		FeatureClassReader wkt = pointClass("wkt", 102100, "1\tshapePoint 1 2\n");
		assertEquals("WGS_1984_Web_Mercator_Auxiliary_Sphere", wkt.getCoordSysDescription());
		assertTrue(wkt.isValid());

		// With the WKT removed as well, the reader falls back to the shared null projection
		// instance.
		FeatureClassReader raw = pointClass("raw", 102100, "1\tshapePoint 1 2\n", "<WKT>[^<]*</WKT>", "");
		assertSame(CoordSysFactory.getNullProjection(), raw.getCoordSys());

		// The group keeps the nil Extent element, and everything from SpatialReference onward is
		// replaced by the closing DataElement tag. With no spatial reference left, there is no
		// coord sys, both texts fall back to the placeholder, and the class is invalid.
		FeatureClassReader none = pointClass("none", 102100, "1\tshapePoint 1 2\n", "(<Extent xsi:nil=\"true\"/>)<SpatialReference.*", "$1</esri:DataElement>");
		assertNull(none.getCoordSys());
		assertEquals(I18N.UNSUPPORTED_OR_NOT_VALID.value(), none.getCoordSysAuthority());
		assertEquals(I18N.UNSUPPORTED_OR_NOT_VALID.value(), none.getCoordSysDescription());
		assertFalse(none.isValid());
	}

	@Test
	void zEnabledClassWithNaNZGetsFlatBounds() throws Exception {
		try (LogCapture log = new LogCapture()) {
			// The first point has a NaN Z, so the warning is logged and Z is flattened to 0 in
			// both corners, while x runs from 1 to 5 and y from 2 to 6.
			FeatureClassReader points = pointClass("points", 3857, "1\tshapePointZ 1 2 NaN\n2\tshapePointZ 5 6 7\n");
			assertEquals("[1.0, 2.0, 0.0] - [5.0, 6.0, 0.0]", points.getBoundingBox().toString());
			assertTrue(points.isValid());
			assertTrue(log.messages.stream().anyMatch(m -> m.contains("has Z values but Z envelope contains NaNs/Infs")), log.messages.toString());
		}
	}
}
