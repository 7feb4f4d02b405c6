/*
 * Gives an implementing object a long handle it can get and set.
 */
package com.esri.filegdb;

public interface IFileGDBObject {

	void setHandle(long pHandle);

	long getHandle();
}
