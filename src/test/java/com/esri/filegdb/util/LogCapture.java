/*
 * Handler that collects the messages logged to the plug-in's logger while it is open; it is meant
 * for try-with-resources, so that close detaches it.
 */
package com.esri.filegdb.util;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Records what the plug-in logs while it is open. */
class LogCapture extends Handler implements AutoCloseable {

	private static final Logger LOGGER = Logger.getLogger("com.esri.filegdb.Activator");

	final List<String> messages = new ArrayList<>();

	LogCapture() {
		LOGGER.addHandler(this);
	}

	@Override
	public void publish(LogRecord record) {
		// Stores the raw message, before any parameters are substituted.
		messages.add(record.getMessage());
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
		LOGGER.removeHandler(this);
	}
}
