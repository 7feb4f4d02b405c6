package com.esri.filegdb;

/**
 * {@link Exception} thrown by the FileGDB API, optionally carrying an error code.
 * 
 */
public class GeodatabaseException extends Exception {

	private static final long serialVersionUID = -4883958711358356428L;

	/**
	 * The hex literal exceeds Integer.MAX_VALUE, so as an int it is negative; compare it with ==
	 * against fgdbErrorCode.
	 */
	public static final int FGDB_E_DATASET_ALREADY_EXISTS = 0x80040303;

	/**
	 * Stays 0 unless the two-argument constructor supplied a code.
	 */
	public int fgdbErrorCode = 0;

	public GeodatabaseException(String msg) {
		super(msg);
	}

	public GeodatabaseException(int fgdbErrorCode, String msg) {
		super(msg);
		this.fgdbErrorCode = fgdbErrorCode;
	}
}
