package app.core;

import android.view.MenuItem;

/**
 * Both callbacks receive the holder first, so a single listener can tell several holders apart.
 */
public interface MenuActionListener {

  void onMenuItemSelected(MenuHolder holder, MenuItem item);

  void onMenuOpened(MenuHolder holder, MenuItemInfo info);
}
