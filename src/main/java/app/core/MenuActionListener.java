/*
 * Callbacks for menu item selection and menu opening, each receiving the owning MenuBuilder and
 * the item.
 */
package app.core;

import androidx.appcompat.view.menu.MenuBuilder;
import android.view.MenuItem;

public interface MenuActionListener {

  void onMenuItemSelected(MenuBuilder holder, MenuItem item);

  void onMenuOpened(MenuBuilder holder, MenuItem info);
}
