/*
 * Reads a feature class's metadata: its shape type, whether it has Z, its coordinate system and
 * its 3D bounding box. The public constructor calls init, which opens the table, runs readInfos
 * and closes the table in a finally block, so it closes even when reading fails. The nested SAX
 * handler from getDefinitionHandler writes coordSys, shapeType and hasZ straight into this
 * reader's fields as elements close. If shapeType is still null when readInfos passes the
 * superclass step, it is taken from the first row whose shape has a type.
 */
package com.esri.filegdb.util;

import com.esri.filegdb.Activator;
import com.esri.filegdb.GeodatabaseException;
import com.esri.filegdb.I18N;
import com.esri.filegdb.IEnumRows;
import com.esri.filegdb.IEnvelope;
import com.esri.filegdb.IGeodatabase;
import com.esri.filegdb.IGeodatabase.DatasetType;
import com.esri.filegdb.IRow;
import com.esri.filegdb.IShapeBuffer;
import com.esri.filegdb.IShapeBuffer.GeometryType;
import com.esri.filegdb.IShapeBuffer.ShapeType;
import com.esri.filegdb.IShapeBuffer.ShapeTypeE;
import com.esri.filegdb.ITable;
import com.procedural.coords.CoordSys;
import com.procedural.coords.CoordSysFactory;

import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.corebounce.lib3d2.C3DBoundingBox;
import org.corebounce.rcp.Log;
import org.corebounce.util.NumberUtilities;
import org.corebounce.util.TextUtilities;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FeatureClassReader
extends TableReader
{
	/**
	 * Shared logger for the NaN/Inf Z-envelope warning and for failed coordinate-system lookups.
	 */
	private static final Log LOG = Activator.getDefault().log;
	
	
	/**
	 * Stays null until the protected constructor, the definition handler or the row scan in
	 * readInfos sets it; getGeometryType maps null to esriGeometryNull.
	 */
	protected ShapeTypeE shapeType;
	/**
	 * Set only from a top-level HasZ element; readInfos reads it only to decide whether non-finite
	 * Z bounds get patched.
	 */
	protected boolean hasZ = false;
	protected CoordSys coordSys;
	/**
	 * Null when the extent is empty or the dataset type is neither FEATURE_CLASS nor RASTER_DS,
	 * which makes isValid false.
	 */
	protected C3DBoundingBox bounds;


	public FeatureClassReader( IGeodatabase geodatabase, String path, List<RelationshipClassInfo> relationships )
	{
		super( geodatabase, path, DatasetType.FEATURE_CLASS, relationships );
		init();
	}

	/**
	 * Builds a reader without a geodatabase and without calling init, so bounds and coordSys stay
	 * null here and isValid returns false unless they are set later.
	 */
	protected FeatureClassReader( String path, String alias, Map<String, FieldMetadata> fields, ShapeTypeE shapeType )
	{
		super( null, path, DatasetType.FEATURE_CLASS, null );

		this.alias = alias;
		this.fields = fields;
		
		this.shapeType = shapeType;
	}

	@Override
	protected void init()
	{
		try
		{
			final ITable t = openDataset();
			try
			{
				readInfos( t );
			}
			finally
			{
				closeDataset( t );
			}
			// Cleared only after readInfos and the close both succeed; a GeodatabaseException from
			// either goes to handleInitError instead.
			hasErrors = false;
		}
		catch( GeodatabaseException e )
		{
			handleInitError( e );
		}
	}

	@Override
	public boolean isValid()
	{
		// A null shapeType passes the last test; only an explicit shapeNull fails it.
		return super.isValid() && 
			bounds != null && bounds.isValid() && 
			coordSys != null &&
			( shapeType != ShapeTypeE.shapeNull );
	}

	@Override
	public GeometryType getGeometryType()
	{
		if( shapeType != null ) return getGeometryFromShape( shapeType );
		return GeometryType.esriGeometryNull;
	}


	public ShapeTypeE getShapeType()
	{
		return shapeType;
	}

	@Override
	public C3DBoundingBox getBoundingBox()
	{
		return bounds;
	}


	@Override
	public CoordSys getCoordSys()
	{
		return coordSys;
	}


	@Override
	public String getCoordSysAuthority()
	{
		return coordSys == null ? I18N.UNSUPPORTED_OR_NOT_VALID.value() : coordSys.getAuthorityAndCode();
	}


	@Override
	public String getCoordSysDescription()
	{
		return coordSys == null ? I18N.UNSUPPORTED_OR_NOT_VALID.value() : coordSys.getTitle();
	}

	@Override
	public String toString() 
	{
		return "feature class '" + getName() + "'";
	}	

	@Override
	protected void readInfos( ITable t )
	throws GeodatabaseException
	{
		// read basic info
		super.readInfos( t );		 

		// Scans rows only when neither the constructor nor the definition handler supplied a type;
		// an empty table leaves shapeType null.
		if( shapeType == null )
		{
			final IEnumRows rows = t.search( "", "*", false );

			try
			{
				for( IRow row = rows.next(); row != null; row = rows.next() )
				{
					assert t.getRowCount() > 0;
				
					final IShapeBuffer sb = row.getGeometry();
					// A row without a geometry or shape type aborts the whole read instead of
					// being skipped.
					if( sb == null ) throw new GeodatabaseException( "Invalid shape buffer" );
	
					final ShapeType st = sb.getShapeType();
					if( st == null ) throw new GeodatabaseException( "Invalid shape type" );
	
					shapeType = st.getType();
				
					if( shapeType != null ) break;
				}
			}
			finally
			{
				rows.close();
			}

			assert shapeType != null;
		}

		// Reset first so a reread over an empty extent or a non-spatial type cannot keep stale
		// bounds.
		bounds = null;
		if( ( getType() == DatasetType.FEATURE_CLASS ) || ( getType() == DatasetType.RASTER_DS ) ) 
		{
			final IEnvelope extent = t.getExtent();
			if( extent.isEmpty() == false ) 
			{
				// Min corner then max corner, so indices 2 and 5 hold zMin and zMax.
				final double[] a = new double[] { 
					extent.xMin(), extent.yMin(), extent.zMin(), 
					extent.xMax(), extent.yMax(), extent.zMax() };
	
				// For example, with hasZ true and zMin NaN, both Z values become 0 and the box is
				// flat at z = 0; when hasZ is false, non-finite Z values pass through unchanged.
				if( hasZ && ( NumberUtilities.isNaNorInf( a[ 2 ] ) == true || NumberUtilities.isNaNorInf( a[ 5 ] ) == true ) )
				{
					LOG.warning( "Feature Class '" + getPath() + "' has Z values but Z envelope contains NaNs/Infs: " + TextUtilities.toString( a ) );
	
					a[ 5 ] = a[ 2 ] = 0; 
				}
				
				bounds = new C3DBoundingBox();
				bounds.add( a );
			}
		}
	}
	
	@Override
	protected DefaultHandler getDefinitionHandler() 
	{
		return new FeatureClassDefinitionHandler( this );
	}
	
	/**
	 * Tracks the open XML elements on a stack so that values are taken only at the expected
	 * nesting depth.
	 */
	private static class FeatureClassDefinitionHandler
	extends TableDefinitionHandler
	{
		private enum XMLState
		{
			SpatialReference, WKT, WKID, LatestWKID, ShapeType, HasZ;
			
			/**
			 * Linear search by constant name; unknown element names give null.
			 */
			public static XMLState fromXML( String XML )
			{
				for( XMLState c : values() )
				{
					if( c.toXML().equals( XML ) ) return c;
				}
				return null;
			}

			public String toXML()
			{
				return toString();
			}
		}

		/**
		 * One entry per open element, including null for unrecognised names, so the size stays
		 * equal to the nesting depth; after a pop the size is the parent's depth.
		 */
		private Stack<XMLState> xmlStack = new Stack<XMLState>();
	
		/**
		 * Filled by children of SpatialReference, which close before their parent, so all three
		 * are set before SpatialReference ends.
		 */
		private            String wkt, wkid, latestWKID;
		
		
		public FeatureClassDefinitionHandler( FeatureClassReader info ) 
		{
			super( info );
		}	
		
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
		{
			super.startElement(uri, localName, qName, attributes);
			
			final XMLState state = XMLState.fromXML( qName );
			xmlStack.push( state );
		}
		
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException 
		{
			final XMLState c = xmlStack.pop();
			if( c != null )
			{
				switch( c )
				{
					case SpatialReference :
						// Size 1 after the pop means this SpatialReference sits directly under the
						// root element; a failed lookup still yields a non-null null projection.
						if( xmlStack.size() == 1 )
						{
							CoordSys coordSys = tryGetCoordSys( wkt, wkid, latestWKID );
							if( coordSys == null ) coordSys = CoordSysFactory.getNullProjection();
							( ( FeatureClassReader  )info ).coordSys = coordSys;
						}
						break;
					case WKT :
						// Size 2 means the element sits two levels below the root, such as WKT
						// inside a top-level SpatialReference.
						if( xmlStack.size() == 2 ) wkt = chars.toString();
						break;
					case WKID :
						if( xmlStack.size() == 2 ) wkid = chars.toString();
						break;
					case LatestWKID :
						if( xmlStack.size() == 2 ) latestWKID = chars.toString();
						break;
					case ShapeType :
						if( xmlStack.size() == 1 ) 
						{
							// valueOf throws IllegalArgumentException for text that names no
							// GeometryType; constants without a case leave shapeType unchanged.
							final GeometryType geomType = IShapeBuffer.GeometryType.valueOf( chars.toString() );
							switch( geomType )
							{
								case  esriGeometryNull		: ( ( FeatureClassReader  )info ).shapeType = IShapeBuffer.ShapeTypeE.shapeNull; break;
								case  esriGeometryPoint		: ( ( FeatureClassReader  )info ).shapeType = IShapeBuffer.ShapeTypeE.shapePoint; break;
								case  esriGeometryMultipoint: ( ( FeatureClassReader  )info ).shapeType = IShapeBuffer.ShapeTypeE.shapeMultipointZ; break;
								case  esriGeometryPolyline	: ( ( FeatureClassReader  )info ).shapeType = IShapeBuffer.ShapeTypeE.shapePolyline; break;
								case  esriGeometryPolygon	: ( ( FeatureClassReader  )info ).shapeType = IShapeBuffer.ShapeTypeE.shapePolygonZ; break;
								case  esriGeometryMultiPatch: ( ( FeatureClassReader  )info ).shapeType = IShapeBuffer.ShapeTypeE.shapeMultiPatch; break;
							}
						}
						break;
					case HasZ:
						// Boolean.valueOf gives true only for "true" in any case; any other text
						// gives false.
						if( xmlStack.size() == 1 ) ( ( FeatureClassReader  )info ).hasZ = Boolean.valueOf( chars.toString() );
						break;
					default :
						break;
				}
			}
			
			// The superclass runs after this handler has read chars for the closing element.
			super.endElement(uri, localName, qName);
		}	
		
		/**
		 * Tries wkid, then latestWkid, each as an "EPSG:" code (wkid "2056" becomes "EPSG:2056"),
		 * then the WKT as an ESRI projection string. Each failure, whatever Throwable it raises,
		 * is logged before the next try, and null comes back only if all three fail.
		 */
		private static CoordSys tryGetCoordSys( String wkt, String wkid, String latestWkid )
		{
			CoordSys coordSys = null;
			
			if( wkid != null )
			{
				try
				{
					coordSys = CoordSysFactory.getCoordinateSystem( CoordSysFactory.Format.AUTH_CODE, "EPSG:" + wkid );
				} 
				catch( Throwable e )
				{
					LOG.warning( "Cannot get the coord sys by authority. Trying LatestWKID.", e );
				}
			}
			
			if( coordSys == null && latestWkid != null )
			{
				try
				{
					coordSys = CoordSysFactory.getCoordinateSystem( CoordSysFactory.Format.AUTH_CODE, "EPSG:" + latestWkid );
				} 
				catch( Throwable e )
				{
					LOG.warning( "Cannot get the coord sys by LatestWKID. Trying WKT parsing.", e );
				}
			}

			if( coordSys == null )
			{
				try
				{
					coordSys = CoordSysFactory.getCoordinateSystem( CoordSysFactory.Format.ESRI_PRJ, wkt );
				} 
				catch( Throwable e )
				{
					LOG.warning( "Cannot get the coord sys by WKT parsing. Using raw unprojected values.", e );
				}
			}
			
			return coordSys;
		}
	}
	

	@Override
	public void addToModel( List<Object> model ) 
	{
		super.addToModel( model );

		// List.add at an index shifts the later slots right, and shapeType must be non-null here.
		model.add( DatasetReader.DatasetModelSlots.SHAPE_TYPE.ordinal(), shapeType.ordinal() );
	}

	/**
	 * Folds the M, Z, ZM and General variants into their base geometry; constants not listed
	 * return null, and getGeometryType keeps a null argument away from this switch.
	 */
	public static GeometryType getGeometryFromShape( final ShapeTypeE shapeType )
	{
		switch( shapeType )
		{
			case shapeNull			    : 
			{
				return GeometryType.esriGeometryNull;
			}
			case shapePoint :
			case shapePointM :
			case shapePointZM :
			case shapePointZ :
			case shapeGeneralPoint : 
			{
				return GeometryType.esriGeometryPoint;
			}
			case shapeMultipoint :
			case shapeMultipointM :
			case shapeMultipointZM :
			case shapeMultipointZ :
			case shapeGeneralMultipoint :
			{
				return GeometryType.esriGeometryMultipoint;
			}
			case shapePolyline :
			case shapePolylineM :
			case shapePolylineZM :
			case shapePolylineZ :
			case shapeGeneralPolyline :
			{
				return GeometryType.esriGeometryPolyline;
			}
			case shapePolygon :
			case shapePolygonM :
			case shapePolygonZ :
			case shapePolygonZM :
			case shapeGeneralPolygon :
			{
				return GeometryType.esriGeometryPolygon;
			}
			case shapeMultiPatchM :
			case shapeMultiPatch :
			case shapeGeneralMultiPatch :
			{
				return GeometryType.esriGeometryMultiPatch;
			}
		}
		return null;
	}
	
	
}
