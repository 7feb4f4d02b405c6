/*
 * Checks how dataset paths are split into name and parent and joined from segments.
 */
package com.esri.filegdb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DatasetPathTest {

	@Test
	void namesParentsAndJoinedPaths() {
		assertEquals("roads", AbstractDatasetInfo.getName("\\network\\roads"));
		assertEquals("\\", AbstractDatasetInfo.getName("\\"));
		assertEquals("", AbstractDatasetInfo.getName("roads"));
		assertEquals("\\network", AbstractDatasetInfo.getParentPath("\\network\\roads"));
		assertEquals("", AbstractDatasetInfo.getParentPath("\\roads"));
		assertEquals("\\", AbstractDatasetInfo.createPath());
		// Empty segments are dropped and a segment's leading backslash is not doubled; no segments
		// at all gives the root.
		assertEquals("\\network\\roads", AbstractDatasetInfo.createPath("network", "", "\\roads"));
	}
}
