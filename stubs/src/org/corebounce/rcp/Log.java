// Replacement of the maker's framework class, which no registry serves: only the members this plug-in calls.
package org.corebounce.rcp;

import java.util.logging.Level;
import java.util.logging.Logger;

/** A log of an owner, written through java.util.logging under the owner's class name. */
public class Log {

	private final Logger logger;

	private Log(Logger logger) {
		this.logger = logger;
	}

	public static Log get(Object owner) {
		return new Log(Logger.getLogger(owner.getClass().getName()));
	}

	public void severe(String msg) {
		logger.log(Level.SEVERE, msg);
	}

	public void severe(String msg, Throwable t) {
		logger.log(Level.SEVERE, msg, t);
	}

	public void warning(String msg) {
		logger.log(Level.WARNING, msg);
	}

	public void warning(String msg, Throwable t) {
		logger.log(Level.WARNING, msg, t);
	}
}
