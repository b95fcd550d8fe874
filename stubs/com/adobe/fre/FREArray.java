/*
 * Stand-in for the AIR runtime's Java extension API (not served anywhere): an ActionScript Array.
 */
package com.adobe.fre;

import java.util.ArrayList;
import java.util.List;

/**
 * An ActionScript Array as a list padded with nulls; unlike AIR, none of its calls checks the
 * thread or throws FREWrongThreadException.
 */
public class FREArray extends FREObject
{
	private final List<FREObject> _elements = new ArrayList<FREObject>();

	private FREArray()
	{
		super( null, null );
	}

	public static FREArray newArray( int numElements ) throws FREWrongThreadException
	{
		FREArray array = new FREArray();
		for (int i = 0; i < numElements; i++) array._elements.add( null );
		return array;
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException
	{
		return _elements.size();
	}

	public FREObject getObjectAt( long index ) throws FREInvalidObjectException, IllegalArgumentException, FREWrongThreadException
	{
		if (index < 0 || index >= _elements.size()) throw new IllegalArgumentException( "Index out of range: " + index );
		return _elements.get( (int) index );
	}

	public void setObjectAt( long index, FREObject value ) throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		while (_elements.size() <= index) _elements.add( null );
		_elements.set( (int) index, value );
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder( "[" );
		for (FREObject element : _elements)
		{
			if (sb.length() > 1) sb.append( ',' );
			sb.append( element );
		}
		return sb.append( ']' ).toString();
	}
}
