package app.core;

import com.google.common.collect.Multimap;

import java.util.List;

/**
 * A multimap whose {@link #get}, {@link #removeAll} and {@link #replaceValues} methods each
 * return a {@link List} of values.
 */
public interface ListValueMap extends Multimap {
  /**
   * Narrows each returned value collection to a List.
   */
  public List get(Object key);

  public List removeAll(Object key);

  public List replaceValues(Object key, Iterable values);
}
