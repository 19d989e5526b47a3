/*
 * Handles clicks for two kinds of views, fixed by which constructor built the listener. Kind 0
 * serves a card: on click it rereads the card's item from the adapter and, for an album, either
 * starts a category search or opens the album through the host activity. Kind 1 serves a toolbar:
 * it builds a menu item from the toolbar's title once, at construction, and hands it to the window
 * callback on each click.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.leanback.LeanbackFragmentV2;
import com.melratec.ttv.models.Album;

import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
   public final int kind;
   public final Object owner;
   public final Object state;

   public ItemClickListener(CardViewHolder holder, CardItem item) {
      this.kind = 0;
      this.owner = holder;
      this.state = item;
   }

   public ItemClickListener(ToolbarWrapper wrapper) {
      this.kind = 1;
      this.owner = wrapper;
      Context context = wrapper.toolbar.getContext();
      CharSequence title = wrapper.title;
      // The title is copied now, so a later title change on the wrapper is not seen by clicks.
      NavMenuItem navItem = new NavMenuItem();
      navItem.numericModifiers = 4096;
      navItem.alphabeticModifiers = 4096;
      navItem.iconTint = null;
      navItem.iconTintMode = null;
      navItem.hasIconTint = false;
      navItem.hasIconTintMode = false;
      navItem.flags = 16;
      navItem.context = context;
      navItem.title = title;
      this.state = navItem;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      Object state = this.state;
      Object owner = this.owner;
      switch(kind) {
      case 0: {
         CardAdapter adapter = ((CardViewHolder)owner).adapter;
         // The item is looked up by the position captured at construction, so if the adapter's
         // list has changed since, another item may be used; payloads that are not Album are
         // ignored.
         CardItem item = (CardItem)adapter.items.getItem(((CardItem)state).position);
         CardClickHandler handler = adapter.listener;
         if (handler != null) {
            Object payload = item.payload;
            LeanbackFragmentV2 fragment = handler.fragment;
            LazyValue lazyHolder = fragment.lazyHolder;
            LinkedHashMap streamCache = LeanbackFragmentV2.streamCache;
            if (payload instanceof Album) {
               Album album = (Album)payload;
               if (album.getStyled() == Album.ShowStyled.SHOW_MORE) {
                  FragmentHost host = (FragmentHost)lazyHolder.getValue();
                  Album.Type albumType = fragment.albumType;
                  String title = album.getTitle();
                  // A null title fails here with NullPointerException before searchCategory is
                  // called.
                  Intrinsics.checkNotNullExpressionValue(title, "getTitle(...)");
                  ((MainActivity)host).searchCategory(albumType, title);
               } else {
                  ((MainActivity)((FragmentHost)lazyHolder.getValue())).openMedia(album, false);
               }
            }
         }
         return;
      }
      default: {
         ToolbarWrapper wrapper = (ToolbarWrapper)owner;
         Window.Callback callback = wrapper.windowCallback;
         // Nothing is dispatched until the wrapper's menu has been prepared.
         if (callback != null && wrapper.menuPrepared) {
            callback.onMenuItemSelected(0, (NavMenuItem)state);
         }
         return;
      }
      }
   }
}
