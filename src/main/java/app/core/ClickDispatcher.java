/*
 * One View.OnClickListener that routes a click, by kind, to a target of a kind-specific type: a
 * ClickHandler, an AlertDialogController, a SearchBar, a Toolbar, or by default a
 * TrackSelectionView. The dialog branch sends a copy of the pressed button's message and then a
 * what=1 message carrying the dialog. The track branch edits the view's override map p, keyed by
 * track group, then calls a() on the view.
 */
package app.core;

import android.os.Message;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.Toolbar;
import androidx.leanback.widget.SearchBar;

import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;

public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Message message;
        switch (this.kind) {
            case 0:
                ((ClickHandler) this.target).handleClick();
                return;
            case 1:
                AlertDialogController controller = (AlertDialogController) this.target;
                Message firstMessage;
                Message secondMessage;
                if (view == controller.firstButton && (firstMessage = controller.firstButtonMessage) != null) {
                    // The stored message is copied on each click, because a sent Message is
                    // consumed by its handler; sending the original would leave no template for
                    // the next click.
                    message = Message.obtain(firstMessage);
                } else if (view == controller.secondButton && (secondMessage = controller.secondButtonMessage) != null) {
                    message = Message.obtain(secondMessage);
                } else {
                    if (view == controller.thirdButton && (message = controller.thirdButtonMessage) != null) {
                        message = Message.obtain(message);
                    } else {
                        message = null;
                    }
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // This message is sent on every click, including a click on no known button or on
                // a button with no message, always after the button's own message.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                return;
            case 2:
                SearchBar searchBar = (SearchBar) this.target;
                // ae chooses whether b() or a() runs.
                if (searchBar.ae) {
                    searchBar.b();
                    return;
                } else {
                    searchBar.a();
                    return;
                }
            case 3:
                Toolbar toolbar = (Toolbar) this.target;
                ExpandedMenuHolder holder = toolbar.au;
                MenuItemInfo menuItemInfo = holder == null ? null : holder.expandedItem;
                // With no holder or no expanded item, the click does nothing.
                if (menuItemInfo != null) {
                    menuItemInfo.collapseActionView();
                    return;
                }
                return;
            default:
                TrackSelectionView selectionView = (TrackSelectionView) this.target;
                HashMap overrides = selectionView.p;
                // Clicking e clears every override and sets u; clicking f clears them and unsets
                // u; any other view is treated as a track row.
                if (view == selectionView.e) {
                    selectionView.u = true;
                    overrides.clear();
                } else if (view == selectionView.f) {
                    selectionView.u = false;
                    overrides.clear();
                } else {
                    selectionView.u = false;
                    Object tag = view.getTag();
                    // getClass() throws NullPointerException for a row without a tag, before the
                    // cast is reached.
                    tag.getClass();
                    TrackViewTag trackTag = (TrackViewTag) tag;
                    TrackGroupInfo groupInfo = trackTag.groupInfo;
                    TrackGroupKey group = groupInfo.trackGroup;
                    int trackIndex = trackTag.trackIndex;
                    TrackOverride override = (TrackOverride) overrides.get(group);
                    if (override == null) {
                        // The first selection in a group without an override wipes the other
                        // groups' overrides unless r is set.
                        if (!selectionView.r && overrides.size() > 0) {
                            overrides.clear();
                        }
                        overrides.put(group, new TrackOverride(group, ImmutableList.of(Integer.valueOf(trackIndex))));
                    } else {
                        ArrayList arrayList = new ArrayList(override.trackIndices);
                        boolean isChecked = ((CheckedTextView) view).isChecked();
                        // Tracks can be combined when q and the group's adaptiveSupported are both
                        // set, or when r is set and o holds more than one entry.
                        boolean adaptiveAllowed = selectionView.q && groupInfo.adaptiveSupported;
                        boolean multiSelect;
                        if (adaptiveAllowed || (selectionView.r && selectionView.o.size() > 1)) {
                            multiSelect = true;
                        } else {
                            multiSelect = false;
                        }
                        // Clicking a checked row removes its track, and an emptied list drops the
                        // group's override. Example: with override [2,5], clicking checked row 5
                        // leaves [2]; clicking checked row 2 then removes the group.
                        if (isChecked && multiSelect) {
                            arrayList.remove(Integer.valueOf(trackIndex));
                            if (arrayList.isEmpty()) {
                                overrides.remove(group);
                            } else {
                                overrides.put(group, new TrackOverride(group, arrayList));
                            }
                        } else if (!isChecked) {
                            // An unchecked row is appended only when adaptive selection is
                            // allowed; otherwise it replaces the whole list.
                            if (adaptiveAllowed) {
                                arrayList.add(Integer.valueOf(trackIndex));
                                overrides.put(group, new TrackOverride(group, arrayList));
                            } else {
                                overrides.put(group, new TrackOverride(group, ImmutableList.of(Integer.valueOf(trackIndex))));
                            }
                        }
                    }
                }
                // a() runs after every branch, including the e and f buttons.
                selectionView.a();
                return;
        }
    }
}
