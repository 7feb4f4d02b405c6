/*
 * Multipatch geometry accessors: parts with their descriptors, points, Z and M values with their
 * extents, ids and normals, plus textures and materials. getTextures and getMaterials fill
 * caller-supplied arrays and Num holders instead of returning values, so callers allocate those
 * before the call.
 */
package com.esri.filegdb;

public interface IMultiPatchShapeBuffer extends IShapeBuffer {

	double[] getExtent() throws GeodatabaseException;

	int getNumParts() throws GeodatabaseException;

	int getNumPoints() throws GeodatabaseException;

	int[] getParts() throws GeodatabaseException;

	int[] getPartDescriptors() throws GeodatabaseException;

	double[] getPoints() throws GeodatabaseException;

	double[] getZExtent() throws GeodatabaseException;

	double[] getZs() throws GeodatabaseException;

	double[] getMExtent() throws GeodatabaseException;

	double[] getMs() throws GeodatabaseException;

	int[] getIDs() throws GeodatabaseException;

	float[] getNormals() throws GeodatabaseException;

	void getTextures(Num numTextures, Num numSrfcCompStyles, int[] textureRefs, float[] textureCoords) throws GeodatabaseException;

	void getMaterials(Num numMaterials, Num numMatTypes, int[] materialTypes, byte[] materialData) throws GeodatabaseException;

	void calculateExtent() throws GeodatabaseException;

	/**
	 * Constants carry no ids, so their ordinal, triangleStrip 0 through triangles 6, is their only
	 * numeric value.
	 */
	public enum PartType {
		triangleStrip, triangleFan, outerRing, innerRing, firstRing, ring, triangles
	}

	/**
	 * material0 through materialLast span ordinals 0 to 14.
	 */
	public enum MaterialType {
		material0, materialColor, materialTextureMap, materialTransparency, materialShininess, materialSharedTexture, materialCullBackFaces, materialJpegTextureMap, materialJpegSharedTexture, materialEdgeColor, materialEdgeWidth, materialUnused, materialName, materialURLTexture, materialLast
	}

	/**
	 * ILLEGAL takes ordinal 0, putting compressionNever at 1 and compressionJPEGPlus at 4.
	 */
	public enum TexCompStyle {
		ILLEGAL, compressionNever, compressionNone, compressionJPEG, compressionJPEGPlus
	};
}
