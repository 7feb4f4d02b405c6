package com.esri.filegdb;

/** Utility class for in/out parameters. */
public class Num {

	/** The current value. */
	public double value;

}
