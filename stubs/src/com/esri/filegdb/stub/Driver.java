// Stand-in for the native FileGDB driver, which can't be had here: it keeps each geodatabase as a
// folder of text files (see Geodatabase); only the members the plug-in's jobs use do real work.
package com.esri.filegdb.stub;

import com.esri.filegdb.GeodatabaseException;
import com.esri.filegdb.IGeodatabase;
import com.esri.filegdb.IGeodatabaseDriver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/** A geodatabase is a folder whose name ends in IGeodatabase.GDB_EXT. */
public class Driver implements IGeodatabaseDriver {

	@Override
	public boolean canHandle(File location) {
		return location.getName().endsWith(IGeodatabase.GDB_EXT);
	}

	@Override
	public void clearErrors() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IGeodatabase createGeodatabase(File path) throws GeodatabaseException {
		if (path.exists() || !path.mkdirs())
			throw new GeodatabaseException("Cannot create geodatabase " + path);
		return new Geodatabase(path);
	}

	@Override
	public IGeodatabase openGeodatabase(File path, boolean isReadWrite) throws GeodatabaseException {
		if (!path.isDirectory())
			throw new GeodatabaseException("No geodatabase at " + path);
		return new Geodatabase(path);
	}

	@Override
	public void closeGeodatabase(IGeodatabase geodatabase) {
		// the files are closed after each access
	}

	@Override
	public void deleteGeodatabase(File path) throws GeodatabaseException {
		try (Stream<Path> files = Files.walk(path.toPath())) {
			for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator)
				Files.delete(file);
		} catch (IOException e) {
			throw new GeodatabaseException("Cannot delete geodatabase " + path + ": " + e);
		}
	}
}
