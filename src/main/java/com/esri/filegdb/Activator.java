/*
 * Plugin activator whose constructor stores itself in a static field that getDefault returns,
 * building an instance itself when none exists yet.
 */
package com.esri.filegdb;

import org.corebounce.rcp.IDUtilities;
import org.corebounce.rcp.Log;
import org.eclipse.core.runtime.Plugin;

public class Activator extends Plugin {

	public static final String ID = IDUtilities.id(Activator.class);

	private static Activator plugin;

	public Log log = Log.get(this);

	public Activator() {
		Activator.setPlugin(this);
	}

	private static void setPlugin(Activator plugin) {
		Activator.plugin = plugin;
	}

	public static Activator getDefault() {
		if (plugin == null) {
			System.err.println(Activator.class.getName() + ".getDefault called before plugin initialization.");
			// The constructor stores the new instance, so plugin is non-null on return.
			setPlugin(new Activator());
		}
		return plugin;
	}

}
