/*
 * Extends an array-backed map with the Map interface's collection views. Key, value and entry
 * views all come from one adapter, created on first use. putAll reserves capacity for the combined
 * size before inserting the entries one by one.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class CollectionBackedMap<K,V> extends ArrayBackedMap<K,V> implements Map<K, V> {
  CollectionBase<K,V> mapCollections;

  private CollectionBase<K, V> getCollections() {
    if (mapCollections == null) {
      mapCollections = new MapCollectionAdapter(this);
    }
    return mapCollections;
  }

  @Override
  public void putAll(Map<? extends K, ? extends V> collection) {
    // Reserves room for the worst case, where none of the incoming keys is already present.
    ensureCapacity(mapSize + collection.size());
    for (Map.Entry<? extends K, ? extends V> entry : collection.entrySet()) {
      put(entry.getKey(), entry.getValue());
    }
  }

  public boolean containsAllKeys(Collection<?> keys) {
    return CollectionBase.containsAllHelper(this, keys);
  }

  @Override
  public Set<Map.Entry<K, V>> entrySet() {
    return getCollections().getEntrySet();
  }

  @Override
  public Set<K> keySet() {
    return getCollections().getKeySet();
  }

  @Override
  public Collection<V> values() {
    return getCollections().getValues();
  }
}
