/*
 * Runnable for a RecyclerView that does one of two jobs, chosen by kind. Kind 0 asks for a layout
 * pass when conditions allow. Any other kind starts the item animator's pending animations in a
 * fixed order: additions first, then moves and changes, then removals. For each non-empty list,
 * the pending entries are copied into a new batch, the batch is recorded on the animator, the
 * pending list is cleared, and a PendingListRunner plays the batch either at once or after a delay
 * posted on its first item's view. The branch ends by clearing the recycler's bu flag.
 */
package app.core;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class AnimationDispatcher
implements Runnable {

    /**
     * 0 selects the layout check; every other value selects the pending-animation start.
     */
    public final int kind;

    public final RecyclerView recyclerView;

    public AnimationDispatcher(RecyclerView recyclerView, int kind) {
        this.kind = kind;
        this.recyclerView = recyclerView;
    }

    public final void run() {
        int prevCount;
        int kind_ = this.kind;
        RecyclerView recyclerView_ = this.recyclerView;

        switch (kind_) {

            default:
                // Without an animator nothing animates, but bu is still cleared below.
                BaseItemAnimator itemAnimator = recyclerView_.aw;

                if (itemAnimator != null) {
                    final ItemAnimatorImpl animatorImpl = (ItemAnimatorImpl)itemAnimator;
                    long duration = animatorImpl.animDuration;
                    final ArrayList<ItemHolder> additions = animatorImpl.pendingAdditions;
                    boolean noAdds = additions.isEmpty();
                    final ArrayList<MoveEntry> moves = animatorImpl.pendingMoves;
                    boolean noMoves = moves.isEmpty();
                    final ArrayList<ChangeEntry> changes = animatorImpl.pendingChanges;
                    boolean noUpds = changes.isEmpty();
                    final ArrayList<ItemHolder> removals = animatorImpl.pendingRemovals;
                    boolean noRemoves = removals.isEmpty();

                    // Nothing starts unless at least one of the four pending lists has entries.
                    if (!noAdds || !noMoves || !noRemoves || !noUpds) {
                        prevCount = additions.size();

                        // Each holder is added to additionAnimations before its alpha-to-zero
                        // animation starts, and its listener is given the animator, holder,
                        // animation and view.
                        for (int i = 0; i < prevCount; i = i + 1) {
                            ItemHolder holder = additions.get(i);

                            View itemView = holder.itemView;
                            ViewPropertyAnimator animation = itemView.animate();

                            animatorImpl.additionAnimations.add(holder);

                            animation.setDuration(duration).alpha(0.0f).setListener(new AlphaAnimationListener(animatorImpl, holder, animation, itemView)).start();
                        }
                        additions.clear();

                        if (!noMoves) {
                            // Copying into a fresh batch matters: clearing moves must not empty
                            // what the runner will play, and moveLists keeps a reference to the
                            // batch.
                            final ArrayList<MoveEntry> list3 = new ArrayList<>();

                            list3.addAll(moves);

                            animatorImpl.moveLists.add(list3);

                            moves.clear();

                            PendingListRunner lmb9 = new PendingListRunner(animatorImpl, list3, 0);

                            // When additions ran, moves wait one duration so they follow them;
                            // otherwise they run now. list3 is non-empty here, so get(0) has an
                            // entry.
                            if (!noAdds) {
                                View itemView = ((MoveEntry)list3.get(0)).holder.itemView;
                                WeakHashMap imm = ViewAnimations.animatorMap;

                                itemView.postOnAnimationDelayed(lmb9, duration);
                            }
                            else {
                                lmb9.run();
                            }
                        }

                        // Changes follow the same pattern as moves: a fresh batch kept in
                        // changeLists, runner type 1, and a delay of one duration only when
                        // additions ran.
                        if (!noUpds) {
                            final ArrayList<ChangeEntry> list = new ArrayList<>();

                            list.addAll(changes);

                            animatorImpl.changeLists.add(list);

                            changes.clear();

                            PendingListRunner lmb10 = new PendingListRunner(animatorImpl, list, 1);

                            if (!noAdds) {
                                View itemView2 = ((ChangeEntry)list.get(0)).holder.itemView;
                                WeakHashMap imm2 = ViewAnimations.animatorMap;

                                itemView2.postOnAnimationDelayed(lmb10, duration);
                            }
                            else {
                                lmb10.run();
                            }
                        }

                        if (!noRemoves) {
                            final ArrayList<ItemHolder> list2 = new ArrayList<>();

                            list2.addAll(removals);

                            animatorImpl.removeLists.add(list2);

                            removals.clear();

                            PendingListRunner lmb11 = new PendingListRunner(animatorImpl, list2, 2);

                            // Removals run at once only when nothing else was pending.
                            if (noAdds && noMoves && noUpds) {
                                lmb11.run();
                            }
                            else {
                                // Delay = the add duration if additions ran, plus the larger of
                                // moveDelay and changeDelay among lists that had entries; e.g.
                                // duration 250, moveDelay 300, no changes gives 250 + 300 = 550
                                // ms.
                                long delay = noAdds ? 0L : duration;
                                long max = noMoves ? 0L : animatorImpl.moveDelay;
                                max = Math.max(max, noUpds ? 0L : animatorImpl.changeDelay);
                                long removeDuration = delay + max;

                                View view = ((ItemHolder)list2.get(0)).itemView;
                                WeakHashMap imm3 = ViewAnimations.animatorMap;

                                view.postOnAnimationDelayed(lmb11, removeDuration);
                            }
                        }
                    }
                }
                // Reached for every non-zero kind, with or without an animator.
                recyclerView_.bu = false;

                return;

            case 0:
                // Acts only when ae is set and no layout is already requested. It then calls
                // requestLayout if ac is unset, sets ag if ah is set, and otherwise calls p().
                if (recyclerView_.ae && !recyclerView_.isLayoutRequested()) {
                    if (!recyclerView_.ac) {
                        recyclerView_.requestLayout();
                    }
                    else if (recyclerView_.ah) {
                        recyclerView_.ag = true;
                    }
                    else {
                        recyclerView_.p();
                    }
                }
        }
    }
}
