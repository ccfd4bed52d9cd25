/*
 * Implements CollectionBase's col* hooks by delegating each one to a CollectionBackedMap, so the
 * base class works directly on that map's size, storage and lookups.
 */
package unnamed;

import java.util.Map;

class MapCollectionAdapter extends CollectionBase {

	final CollectionBackedMap map;

	@Override
	protected int colGetSize()
	{
		return map.size;
	}

	@Override
	protected Object colGetEntry(int i, int j)
	{
		// Keys and values are interleaved in one array: entry i has its key at 2i and its value at
		// 2i+1. With i = 3 and j = 1, the index is 7.
		return map.array[(i << 1) + j];
	}

	@Override
	protected int colIndexOfKey(Object obj)
	{
		return map.indexOfKey(obj);
	}

	@Override
	protected int colIndexOfValue(Object obj)
	{
		return map.indexOfValue(obj);
	}

	@Override
	protected Map colGetMap()
	{
		return map;
	}

	@Override
	protected void colPut(Object obj, Object obj1)
	{
		map.put(obj, obj1);
	}

	@Override
	protected Object colSetValue(int i, Object obj)
		
	{
		return map.setValueAt(i, obj);
	}

	@Override
	protected void colRemoveAt(int i)
	{
		map.removeAt(i);
	}

	@Override
	protected void colClear()
	{
		map.clear();
	}

	MapCollectionAdapter(CollectionBackedMap collectionbackedmap)
	{
		super();
		this.map = collectionbackedmap;
	}
}
