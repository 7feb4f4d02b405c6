package com.esri.filegdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class I18NTest {

	/** The message file is found only through the bundle's class loader, so a plain JVM gets flagged keys. */
	@Test
	void offTheHostKeysAreFlagged() {
		assertEquals("!FILEGDB_API!", I18N.FILEGDB_API.value());
		// A missing key stays flagged and ignores its arguments.
		assertEquals("!UNSUPPORTED_OR_NOT_VALID!", I18N.UNSUPPORTED_OR_NOT_VALID.value("ignored"));
	}
}
