// Replacement of the maker's framework class, which no registry serves: only the members this plug-in calls.
package org.corebounce.rcp;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The objects contributed to one extension point: one instance of each configuration element's
 * "class", keyed by the element's id, made at the first call of getRegistry.
 */
public class ExtensionRegistry<T> {

	private final String pluginId;
	private final String extensionPointId;
	private Map<String, T> registry;

	public ExtensionRegistry(String pluginId, String extensionPointId) {
		this.pluginId = pluginId;
		this.extensionPointId = extensionPointId;
	}

	@SuppressWarnings("unchecked")
	public synchronized Map<String, T> getRegistry() {
		if (registry == null) {
			registry = new LinkedHashMap<String, T>();
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(pluginId, extensionPointId)) {
				try {
					registry.put(element.getAttribute("id"), (T) element.createExecutableExtension("class"));
				} catch (CoreException e) {
					Log.get(this).severe("Cannot create extension '" + element.getAttribute("id") + "' of " + pluginId + "." + extensionPointId, e);
				}
			}
		}
		return registry;
	}
}
