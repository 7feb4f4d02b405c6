/*
 * Checks that Activator.getDefault, called before any construction, hands out one fallback
 * instance and notes this once on standard error, and that constructing an Activator makes it the
 * default.
 */
package com.esri.filegdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ActivatorTest {

	@Test
	void fallbackInstanceIsReplacedByConstructedOne() {
		assertEquals("com.esri.filegdb", Activator.ID);
		PrintStream err = System.err;
		ByteArrayOutputStream note = new ByteArrayOutputStream();
		// Auto-flush puts the note into the buffer as soon as it is printed.
		System.setErr(new PrintStream(note, true));
		try {
			Activator fallback = Activator.getDefault();
			assertSame(fallback, Activator.getDefault());
			assertEquals("com.esri.filegdb.Activator.getDefault called before plugin initialization.", note.toString().trim());
			Activator constructed = new Activator();
			assertSame(constructed, Activator.getDefault());
			// One line means the second fallback call printed nothing more.
			assertEquals(1, note.toString().lines().count());
		} finally {
			System.setErr(err);
		}
	}
}
