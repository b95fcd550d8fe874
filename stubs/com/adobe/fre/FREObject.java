/*
 * Stand-in for the AIR runtime's Java extension API (not served anywhere): an ActionScript value.
 * It holds an int, a Number, a Boolean, a String or an Object with its properties; FREArray and
 * FREBitmapData hold arrays and bitmap pixels. Reads convert as AIR does and throw its checked
 * exceptions when the value is of another type or a property is missing.
 */
package com.adobe.fre;

import java.util.LinkedHashMap;
import java.util.Map;

public class FREObject
{
	private final Object _value;
	private final Map<String, FREObject> _properties;

	FREObject( Object value, Map<String, FREObject> properties )
	{
		_value = value;
		_properties = properties;
	}

	public static FREObject newObject( int value ) throws FREWrongThreadException
	{
		return new FREObject( value, null );
	}

	public static FREObject newObject( double value ) throws FREWrongThreadException
	{
		return new FREObject( value, null );
	}

	public static FREObject newObject( boolean value ) throws FREWrongThreadException
	{
		return new FREObject( value, null );
	}

	public static FREObject newObject( String value ) throws FREWrongThreadException
	{
		return new FREObject( value, null );
	}

	/** Creates an instance of an ActionScript class: "Object" or "Array". */
	public static FREObject newObject( String className, FREObject[] constructorArgs )
			throws FRETypeMismatchException, FREInvalidObjectException, FREASErrorException,
			FRENoSuchNameException, FREWrongThreadException
	{
		// Only Object and Array are known here; AIR constructs any ActionScript class by name.
		if ("Object".equals( className )) return new FREObject( null, new LinkedHashMap<String, FREObject>() );
		if ("Array".equals( className )) return FREArray.newArray( 0 );
		throw new FRENoSuchNameException( "No class " + className );
	}

	/**
	 * Nothing here checks the thread, so FREWrongThreadException never comes; AIR throws it off
	 * the thread of a native call.
	 */
	public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		if (_value instanceof Integer) return (Integer) _value;
		if (_value instanceof Double)
		{
			double d = (Double) _value;
			if (d == Math.rint( d ) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) return (int) d;
		}
		throw new FRETypeMismatchException( "Not an int: " + this );
	}

	public double getAsDouble() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		if (_value instanceof Number) return ((Number) _value).doubleValue();
		throw new FRETypeMismatchException( "Not a Number: " + this );
	}

	public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		if (_value instanceof Boolean) return (Boolean) _value;
		throw new FRETypeMismatchException( "Not a Boolean: " + this );
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		if (_value instanceof String) return (String) _value;
		throw new FRETypeMismatchException( "Not a String: " + this );
	}

	public FREObject getProperty( String name )
			throws FRETypeMismatchException, FREInvalidObjectException, FREASErrorException,
			FRENoSuchNameException, FREWrongThreadException
	{
		if (_properties == null) throw new FRETypeMismatchException( "Not an Object: " + this );
		if (!_properties.containsKey( name )) throw new FRENoSuchNameException( "No property " + name );
		return _properties.get( name );
	}

	public void setProperty( String name, FREObject value )
			throws FRETypeMismatchException, FREInvalidObjectException, FREASErrorException,
			FRENoSuchNameException, FREReadOnlyException, FREWrongThreadException
	{
		if (_properties == null) throw new FRETypeMismatchException( "Not an Object: " + this );
		_properties.put( name, value );
	}

	/** The value as ActionScript's JSON.stringify would write it (bitmaps by their size). */
	@Override
	public String toString()
	{
		if (_value instanceof String) return org.json.JSONObject.quote( (String) _value );
		if (_value instanceof Double && (Double) _value == Math.rint( (Double) _value ) && !Double.isInfinite( (Double) _value ))
			return String.valueOf( ((Double) _value).longValue() );
		if (_properties == null) return String.valueOf( _value );
		StringBuilder sb = new StringBuilder( "{" );
		for (Map.Entry<String, FREObject> e : _properties.entrySet())
		{
			if (sb.length() > 1) sb.append( ',' );
			sb.append( org.json.JSONObject.quote( e.getKey() ) ).append( ':' ).append( e.getValue() );
		}
		return sb.append( '}' ).toString();
	}
}
