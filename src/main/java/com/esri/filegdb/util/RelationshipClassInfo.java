package com.esri.filegdb.util;

/** Relationship class of a dataset, of which the readers use the primary key. */
public class RelationshipClassInfo {

	/**
	 * The name of the key field. The readers list each key only once.
	 */
	public final String primaryKey;

	public RelationshipClassInfo(String primaryKey) {
		this.primaryKey = primaryKey;
	}
}
