/*
 * Builds a private extension registry from the plug-in's plugin.xml and the stub fragment, and
 * installs it as the default. Then checks that FileGDB finds the one contributed driver, that the
 * driver accepts a .gdb folder but not a shapefile, and that it lists the root feature classes of
 * the sample.
 */
package com.esri.filegdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collection;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.junit.jupiter.api.Test;

class FileGDBTest {

	@Test
	void findsContributedDriverThatHandlesGeodatabases() throws Exception {
		Object token = new Object();
		// The same token object must be handed to addContribution below to unlock the registry.
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
		IContributor contributor = ContributorFactorySimple.createContributor(Activator.ID);
		for (String contribution : new String[] { "plugin.xml", "stubs/fragment.xml" })
			try (InputStream in = new FileInputStream(contribution)) {
				assertTrue(registry.addContribution(in, contributor, false, contribution, null, token));
			}
		RegistryFactory.setDefaultRegistryProvider(() -> registry);

		Collection<IGeodatabaseDriver> drivers = FileGDB.getDrivers();
		assertEquals(1, drivers.size());
		IGeodatabaseDriver driver = drivers.iterator().next();
		// A second lookup returns the same driver object, so drivers are created once and kept.
		assertSame(driver, FileGDB.getDrivers().iterator().next());
		assertFalse(driver.canHandle(new File("stubs/sample.shp")));
		File sample = new File("stubs/sample.gdb");
		assertTrue(driver.canHandle(sample));
		IGeodatabase gdb = driver.openGeodatabase(sample, false);
		// Dataset paths are rooted with a backslash.
		assertEquals("\\roads", gdb.getChildDatasets(IGeodatabase.ROOT, IGeodatabase.DT_FEATURE_CLASS)[0]);
		driver.closeGeodatabase(gdb);
	}
}
