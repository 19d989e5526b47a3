/*
 * A menu drop-down list that reports hover changes to a listener and maps arrow keys to opening a
 * submenu or closing the menu. The constructor fixes the two keys from the layout direction.
 * onHoverEvent finds the item under the pointer through the MenuAdapter, which may be wrapped in a
 * HeaderViewListAdapter, and fires callbacks only when that item changes. onKeyDown acts on the
 * currently selected row.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public final class HoverListMenuView extends DropDownListView {
    public MenuItemHoverListener hoverListener;
    public MenuItemImpl hoveredItem;
    public final int submenuOpenKey;
    public final int submenuCloseKey;

    public HoverListMenuView(Context context, boolean z) {
        super(context, z);
        // Layout direction 1 is right-to-left, so the arrows swap and the open key points toward
        // where a submenu would appear.
        if (1 == context.getResources().getConfiguration().getLayoutDirection()) {
            this.submenuOpenKey = KeyEvent.KEYCODE_DPAD_LEFT;
            this.submenuCloseKey = KeyEvent.KEYCODE_DPAD_RIGHT;
        } else {
            this.submenuOpenKey = KeyEvent.KEYCODE_DPAD_RIGHT;
            this.submenuCloseKey = KeyEvent.KEYCODE_DPAD_LEFT;
        }
    }

    public void setHoverListener(MenuItemHoverListener menuActionListener) {
        this.hoverListener = menuActionListener;
    }

    @Override // android.widget.AbsListView, android.view.View
    public final boolean onHoverEvent(MotionEvent motionEvent) {
        // With no listener set, hover tracking is skipped entirely and hoveredItem keeps its last
        // value.
        if (this.hoverListener != null) {
            ListAdapter adapter = getAdapter();
            int headersCount;
            MenuAdapter menuAdapter;
            // Header rows shift list positions, so their count is subtracted. For example, with 1
            // header, pointer position 3 maps to menu item 2.
            if (adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
                headersCount = headerViewListAdapter.getHeadersCount();
                menuAdapter = (MenuAdapter) headerViewListAdapter.getWrappedAdapter();
            } else {
                menuAdapter = (MenuAdapter) adapter;
                headersCount = 0;
            }
            // item under the pointer, or null on hover exit (action 10) or outside the items
            MenuItemImpl menuItemInfo = null;
            if (motionEvent.getAction() != 10) {
                int pointToPosition = pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
                if (pointToPosition != -1) {
                    int i2 = pointToPosition - headersCount;
                    // Positions in header or footer rows fall outside this range and give null,
                    // which counts as hovering nothing.
                    if (i2 >= 0 && i2 < menuAdapter.getCount()) {
                        menuItemInfo = menuAdapter.getItem(i2);
                    }
                }
            }
            MenuItemImpl previousItem = this.hoveredItem;
            // Exit fires for the old item before the field changes, and enter fires for the new
            // one after. A pointer that stays on the same item fires nothing.
            if (previousItem != menuItemInfo) {
                MenuBuilder menuHolder = menuAdapter.getAdapterMenu();
                if (previousItem != null) {
                    this.hoverListener.onItemHoverExit(menuHolder, previousItem);
                }
                this.hoveredItem = menuItemInfo;
                if (menuItemInfo != null) {
                    this.hoverListener.onItemHoverEnter(menuHolder, menuItemInfo);
                }
            }
        }
        // The base list's own hover handling always runs, whatever the listener did.
        return super.onHoverEvent(motionEvent);
    }

    @Override // android.view.View
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The cast assumes every row view is a ListMenuItemView.
        ListMenuItemView listMenuItemView = (ListMenuItemView) getSelectedView();
        if (listMenuItemView != null && i == this.submenuOpenKey) {
            // The open key is consumed even when the row is disabled or has no submenu; it just
            // does nothing then.
            if (listMenuItemView.isEnabled() && listMenuItemView.getItemData().hasSubMenu()) {
                performItemClick(listMenuItemView, getSelectedItemPosition(), getSelectedItemId());
            }
            return true;
        } else if (listMenuItemView != null && i == this.submenuCloseKey) {
            // Clears the selection, then closes the adapter's menu, unwrapping a header adapter
            // the same way onHoverEvent does.
            setSelection(-1);
            ListAdapter adapter = getAdapter();
            (adapter instanceof HeaderViewListAdapter ? (MenuAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter() : (MenuAdapter) adapter).getAdapterMenu().close(false);
            return true;
        } else {
            // Other keys, or any key with no selected row, get the default list handling.
            return super.onKeyDown(i, keyEvent);
        }
    }
}
