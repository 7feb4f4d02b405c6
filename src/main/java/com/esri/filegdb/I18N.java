/*
 * Resolves each constant's name as a key in a resource bundle loaded once under /OSGI-INF/l10n;
 * when the bundle or key is missing, the name is returned through I18Ncaf.flagText instead.
 */
package com.esri.filegdb;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.corebounce.caf.I18Ncaf;

public enum I18N {

	UNSUPPORTED_OR_NOT_VALID, FILEGDB_API;

	private static final ResourceBundle RESOURCE_BUNDLE = getBundle();

	static ResourceBundle getBundle() {
		try {
			return ResourceBundle.getBundle("I18N", Locale.getDefault(), new ResourceBundle.Control() {

				@Override
				public String toBundleName(String base, Locale locale) {
					// With base I18N and a German locale this yields /OSGI-INF/l10n/I18N_de.
					return "/OSGI-INF/l10n/" + super.toBundleName(base, locale);
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
			// Null leaves every lookup on the flagText fallback instead of failing enum
			// initialization.
			return null;

		}
	}

	public String value() {
		if (RESOURCE_BUNDLE != null && RESOURCE_BUNDLE.containsKey(toString()))
			return RESOURCE_BUNDLE.getString(toString());
		else
			return I18Ncaf.flagText(toString());
	}

	public String value(Object... args) {
		if (RESOURCE_BUNDLE != null && RESOURCE_BUNDLE.containsKey(toString()))
			return MessageFormat.format(RESOURCE_BUNDLE.getString(toString()), args);
		else
			return I18Ncaf.flagText(toString());
	}
}
