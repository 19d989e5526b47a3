package app.core;

import android.content.Context;

import java.util.List;

/**
 * Implementations supply a raw item list and a Context-dependent data object.
 */
public interface DataSource2 {
    public List loadItems();
    
    public Object loadData(Context contex);
}
