/*
 * Stand-in for ZBar's Android library (not served anywhere): the codes that the last scan found.
 */
package net.sourceforge.zbar;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;

public class SymbolSet extends AbstractCollection<Symbol>
{
	private final List<Symbol> _symbols;

	SymbolSet( List<Symbol> symbols )
	{
		_symbols = symbols;
	}

	@Override
	public Iterator<Symbol> iterator()
	{
		return _symbols.iterator();
	}

	@Override
	public int size()
	{
		return _symbols.size();
	}
}
