package app.core;

/**
 * Walks the entries of an ImmutableMapView by index: the key at each index of the view's key map,
 * its value through valueAt, a new value through setValueAt.
 */
public final class IndexedEntryIterator extends IndexedAccessor {
    public final ImmutableMapView view;

    public IndexedEntryIterator(int size, int position, ImmutableMapView view) {
        super(size, position);
        this.view = view;
    }

    @Override
    public Object get(final int index) {
        return new MapEntryBase(0) {
            @Override
            public Object getKey() {
                return view.map.keySet().asList().get(index);
            }

            @Override
            public Object getValue() {
                return view.valueAt(index);
            }

            @Override
            public Object setValue(Object value) {
                return view.setValueAt(index, value);
            }
        };
    }
}
