/*
 * Popup window that receives menu events from its list view and forwards them to an optional
 * listener. createListView builds a MenuListView and registers this window as its hover listener.
 * onMenuOpened and onMenuItemSelected pass the menu and item on only while listener is non-null. A
 * static block looks up PopupWindow's hidden setTouchModal method by reflection on API 28 and
 * below.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;

import java.lang.reflect.Method;

public final class MenuPopupWindow extends BasePopupWindow implements MenuActionListener {
    /**
     * Null on API 29 and above, or when the lookup throws NoSuchMethodException, so any use must
     * check it first.
     */
    public static final Method setTouchModalMethod;
    public ValueWrapper listener;

    static {
        Method method;
        try {
            // Boolean.TYPE selects the overload that takes a primitive boolean.
            method = Build.VERSION.SDK_INT <= 28 ? PopupWindow.class.getDeclaredMethod("setTouchModal", Boolean.TYPE) : null;
        } catch (NoSuchMethodException unused) {
            method = null;
        }
        setTouchModalMethod = method;
    }

    @Override // app.core.BasePopupWindow
    public final PopupListView createListView(Context context, boolean flag) {
        MenuListView listView = new MenuListView(context, flag);
        listView.setHoverListener(this);
        return listView;
    }

    @Override // app.core.MenuActionListener
    public final void onMenuOpened(MenuBuilder popupMenu, MenuItem item) {
        // The field is read into a local once, so the null check and the call use the same
        // reference.
        ValueWrapper valueWrapper = this.listener;
        if (valueWrapper != null) {
            valueWrapper.onMenuOpened(popupMenu, item);
        }
    }

    @Override // app.core.MenuActionListener
    public final void onMenuItemSelected(MenuBuilder popupMenu, MenuItem item) {
        ValueWrapper valueWrapper = this.listener;
        if (valueWrapper != null) {
            valueWrapper.onMenuItemSelected(popupMenu, item);
        }
    }

    public MenuPopupWindow(Context context, AttributeSet attrs, int defStyle, int i) {
        super(context, attrs, defStyle, i);
    }
}
