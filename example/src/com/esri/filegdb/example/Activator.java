/*
 * Prints, for the geodatabase whose folder is the first application argument, the alias, row count
 * and validity of every feature class and table at its root. Feature classes also get their
 * geometry, coordinate system and bounds, and every field gets its type and domain. The first
 * registered driver that can handle the location opens it, and later drivers are skipped. Whatever
 * happens while reading, the framework is stopped at the end.
 */
package com.esri.filegdb.example;

import com.esri.filegdb.FileGDB;
import com.esri.filegdb.I18N;
import com.esri.filegdb.IGeodatabase;
import com.esri.filegdb.IGeodatabaseDriver;
import com.esri.filegdb.util.FeatureClassReader;
import com.esri.filegdb.util.FieldMetadata;
import com.esri.filegdb.util.TableReader;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Does what a calling plug-in does: prints what the readers read of each feature class and table at
 * the root of the geodatabase named on the command line, then stops the framework.
 */
public class Activator implements BundleActivator {

	@Override
	public void start(BundleContext context) throws Exception {
		try {
			// With no application argument this index throws, and the finally block still stops
			// the framework.
			File location = new File(Platform.getApplicationArgs()[0]);
			System.out.println(I18N.FILEGDB_API.value() + ": " + location);
			for (IGeodatabaseDriver driver : FileGDB.getDrivers()) {
				if (!driver.canHandle(location)) continue;
				IGeodatabase gdb = driver.openGeodatabase(location, false);
				for (String path : gdb.getChildDatasets(IGeodatabase.ROOT, IGeodatabase.DT_FEATURE_CLASS))
					print(new FeatureClassReader(gdb, path, List.of()));
				for (String path : gdb.getChildDatasets(IGeodatabase.ROOT, IGeodatabase.DT_TABLE))
					print(new TableReader(gdb, path, List.of()));
				driver.closeGeodatabase(gdb);
				break;
			}
		} finally {
			// Bundle 0 is the OSGi system bundle, so stopping it shuts down the whole framework.
			context.getBundle(0).stop();
		}
	}

	private static void print(TableReader reader) {
		System.out.println(reader + " (" + reader.getAlias() + "): " + reader.getRowCount() + " rows, " + (reader.isValid() ? "valid" : "not valid"));
		// Only feature classes carry geometry, so plain tables skip these lines.
		if (reader instanceof FeatureClassReader) {
			System.out.println("  geometry: " + reader.getGeometryType());
			System.out.println("  coordinate system: " + reader.getCoordSysAuthority() + " " + reader.getCoordSysDescription());
			System.out.println("  bounds: " + reader.getBoundingBox());
		}
		for (FieldMetadata field : reader.getFields().values())
			System.out.println("  field " + field.getName() + ": " + field.getType().getHumanReadable()
					+ (field.getDomainName() != null ? ", domain " + field.getDomainName() : ""));
	}

	@Override
	public void stop(BundleContext context) {
	}
}
