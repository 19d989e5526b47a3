/*
 * Item animator that queues changes and moves, then completes them at once. animateChange and
 * animateMoveImpl offset a view's translation so it still appears where it was, and they record a
 * ChangeInfo or MoveInfo in the pending lists. runPendingAnimations does not animate those
 * entries: it sets every pending move, addition and change to its end state and dispatches
 * finished for it. endAnimation removes one holder from every pending, batched and running list
 * and resets its view. prepareForAnimation routes through endAnimation before each new entry is
 * queued. isRunning stays true while any of the eleven lists holds something.
 */
package app.core;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;

public final class ItemAnimatorImpl extends BaseItemAnimator {
    /**
     * Static and created lazily by prepareForAnimation from a fresh ValueAnimator's default
     * interpolator, so every instance shares the same interpolator object.
     */
    public static TimeInterpolator interpolator;
    public boolean running;
    /**
     * Holders with view animations in flight, by kind; endAnimation drops a holder from each, and
     * runPendingAnimations cancels their view animations.
     */
    public ArrayList addAnimations = new ArrayList();
    public ArrayList moveAnimations = new ArrayList();
    public ArrayList removeAnimations = new ArrayList();
    public ArrayList changeAnimations = new ArrayList();
    /**
     * pendingMoves holds MoveInfo, pendingChanges holds ChangeInfo, and removals and additions
     * hold ItemHolders directly.
     */
    public ArrayList pendingMoves = new ArrayList();
    public ArrayList pendingAdditions = new ArrayList();
    public ArrayList pendingChanges = new ArrayList();
    public ArrayList pendingRemovals = new ArrayList();
    /**
     * Batches, each itself a list; a batch is removed from its outer list once it empties.
     */
    public ArrayList pendingMoveLists = new ArrayList();
    public ArrayList pendingAdditionLists = new ArrayList();
    public ArrayList pendingChangeLists = new ArrayList();

    /**
     * Walks from the end and cancels each view's animator, but leaves every holder in the list.
     */
    public static void cancelAll(ArrayList<ItemHolder> list) {
        for (int size = list.size() - 1; size >= 0; size--) {
            list.get(size).itemView.animate().cancel();
        }
    }

    @Override // app.core.BaseItemAnimator
    public final boolean animateChange(ItemHolder oldHolder, ItemHolder newHolder, ItemInfo preInfo, ItemInfo postInfo) {
        // The start point is always the pre-layout position.
        int i = preInfo.left;
        int i2 = preInfo.top;
        int i3;
        int i4;
        // For an invalid new holder the target equals the start, so the new view gets no
        // positional offset beyond the old view's translation.
        if (newHolder.isInvalid()) {
            i3 = preInfo.left;
            i4 = preInfo.top;
        } else {
            i3 = postInfo.left;
            i4 = postInfo.top;
        }
        // The same holder on both sides is a plain move, which returns false when nothing moved.
        if (oldHolder == newHolder) {
            return animateMoveImpl(oldHolder, i, i2, i3, i4);
        }
        // Captured first because prepareForAnimation runs endAnimation, which can reset the old
        // view's translation and alpha; they are restored right after.
        float translationX = oldHolder.itemView.getTranslationX();
        float translationY = oldHolder.itemView.getTranslationY();
        float alpha = oldHolder.itemView.getAlpha();
        prepareForAnimation(oldHolder);
        oldHolder.itemView.setTranslationX(translationX);
        oldHolder.itemView.setTranslationY(translationY);
        oldHolder.itemView.setAlpha(alpha);
        prepareForAnimation(newHolder);
        // Offsets the new view back to where the old view appeared, e.g. pre left 10, post left
        // 50, old translationX 5 gives -(40-5) = -35, drawing it at 50-35 = 15, the old view's
        // visible x.
        newHolder.itemView.setTranslationX(-((int) ((i3 - i) - translationX)));
        newHolder.itemView.setTranslationY(-((int) ((i4 - i2) - translationY)));
        // Starts fully transparent.
        newHolder.itemView.setAlpha(0.0f);
        ChangeInfo changeInfo = new ChangeInfo();
        changeInfo.oldHolder = oldHolder;
        changeInfo.newHolder = newHolder;
        changeInfo.fromX = i;
        changeInfo.fromY = i2;
        changeInfo.toX = i3;
        changeInfo.toY = i4;
        // Queued until runPendingAnimations; returning true reports that work was queued.
        this.pendingChanges.add(changeInfo);
        return true;
    }

    @Override // app.core.BaseItemAnimator
    public final void endAnimation(ItemHolder viewHolder) {
        ArrayList arrayList = this.pendingAdditionLists;
        ArrayList arrayList2 = this.pendingMoveLists;
        ArrayList arrayList3 = this.pendingChangeLists;
        View view = viewHolder.itemView;
        // Stops any running view animation before pending state for this holder is cleared.
        view.animate().cancel();
        // Backward loops let entries be removed by index without skipping the next one.
        for (int size = this.pendingMoves.size() - 1; size >= 0; size--) {
            if (((MoveInfo) this.pendingMoves.get(size)).holder == viewHolder) {
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);
                dispatchFinished(viewHolder);
                this.pendingMoves.remove(size);
            }
        }
        // A ChangeInfo leaves the list only once both its old and new holder slots are cleared.
        endChangeAnimations(this.pendingChanges, viewHolder);
        // remove returns true only if the holder was queued, so finished is dispatched once per
        // queued entry.
        if (this.pendingRemovals.remove(viewHolder)) {
            view.setAlpha(1.0f);
            dispatchFinished(viewHolder);
        }
        if (this.pendingAdditions.remove(viewHolder)) {
            view.setAlpha(1.0f);
            dispatchFinished(viewHolder);
        }
        for (int size2 = arrayList3.size() - 1; size2 >= 0; size2--) {
            ArrayList arrayList4 = (ArrayList) arrayList3.get(size2);
            endChangeAnimations(arrayList4, viewHolder);
            if (arrayList4.isEmpty()) {
                arrayList3.remove(size2);
            }
        }
        // In each move batch only the last matching entry is finished before the break.
        for (int i = arrayList2.size() - 1; i >= 0; i--) {
            ArrayList arrayList5 = (ArrayList) arrayList2.get(i);
            int size4 = arrayList5.size() - 1;
            while (size4 >= 0) {
                if (((MoveInfo) arrayList5.get(size4)).holder != viewHolder) {
                    size4--;
                    continue;
                }
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);
                dispatchFinished(viewHolder);
                arrayList5.remove(size4);
                // Removing index i is safe because the outer loop also runs backward.
                if (arrayList5.isEmpty()) {
                    arrayList2.remove(i);
                }
                break;
            }
        }
        for (int size5 = arrayList.size() - 1; size5 >= 0; size5--) {
            ArrayList arrayList6 = (ArrayList) arrayList.get(size5);
            if (arrayList6.remove(viewHolder)) {
                view.setAlpha(1.0f);
                dispatchFinished(viewHolder);
                if (arrayList6.isEmpty()) {
                    arrayList.remove(size5);
                }
            }
        }
        this.addAnimations.remove(viewHolder);
        this.removeAnimations.remove(viewHolder);
        this.changeAnimations.remove(viewHolder);
        this.moveAnimations.remove(viewHolder);
        // Runs the idle check once this holder is out of every list.
        dispatchFinishedIfIdle();
    }

    @Override // app.core.BaseItemAnimator
    public final void runPendingAnimations() {
        ArrayList changeLists = this.pendingChangeLists;
        ArrayList additionLists = this.pendingAdditionLists;
        ArrayList moveLists = this.pendingMoveLists;
        ArrayList changes = this.pendingChanges;
        ArrayList additions = this.pendingAdditions;
        ArrayList removals = this.pendingRemovals;
        ArrayList moves = this.pendingMoves;
        // Each pending move ends at its layout position by clearing translation, with no animation
        // run.
        for (int size = moves.size() - 1; size >= 0; size--) {
            MoveInfo moveInfo = (MoveInfo) moves.get(size);
            View view = moveInfo.holder.itemView;
            view.setTranslationY(0.0f);
            view.setTranslationX(0.0f);
            dispatchFinished(moveInfo.holder);
            moves.remove(size);
        }
        // Removals are dispatched finished without changing alpha.
        for (int size = removals.size() - 1; size >= 0; size--) {
            dispatchFinished((ItemHolder) removals.get(size));
            removals.remove(size);
        }
        for (int size = additions.size() - 1; size >= 0; size--) {
            ItemHolder viewHolder = (ItemHolder) additions.get(size);
            viewHolder.itemView.setAlpha(1.0f);
            dispatchFinished(viewHolder);
            additions.remove(size);
        }
        // Resets both holders of every pending change; the whole list is cleared afterwards rather
        // than entry by entry.
        for (int size = changes.size() - 1; size >= 0; size--) {
            ChangeInfo changeInfo = (ChangeInfo) changes.get(size);
            ItemHolder oldHolder = changeInfo.oldHolder;
            if (oldHolder != null) {
                endChangeAnimation(changeInfo, oldHolder);
            }
            ItemHolder newHolder = changeInfo.newHolder;
            if (newHolder != null) {
                endChangeAnimation(changeInfo, newHolder);
            }
        }
        changes.clear();
        // With every list empty, the batches and listeners are left untouched.
        if (!isRunning()) {
            return;
        }
        for (int size = moveLists.size() - 1; size >= 0; size--) {
            ArrayList list = (ArrayList) moveLists.get(size);
            for (int size2 = list.size() - 1; size2 >= 0; size2--) {
                MoveInfo moveInfo = (MoveInfo) list.get(size2);
                View view = moveInfo.holder.itemView;
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);
                dispatchFinished(moveInfo.holder);
                list.remove(size2);
                // Removes the batch by identity once its last entry has been finished.
                if (list.isEmpty()) {
                    moveLists.remove(list);
                }
            }
        }
        for (int size = additionLists.size() - 1; size >= 0; size--) {
            ArrayList list = (ArrayList) additionLists.get(size);
            for (int size2 = list.size() - 1; size2 >= 0; size2--) {
                ItemHolder viewHolder = (ItemHolder) list.get(size2);
                viewHolder.itemView.setAlpha(1.0f);
                dispatchFinished(viewHolder);
                list.remove(size2);
                if (list.isEmpty()) {
                    additionLists.remove(list);
                }
            }
        }
        // Resets both holders of each batched change through endChangeAnimation.
        for (int size = changeLists.size() - 1; size >= 0; size--) {
            ArrayList list = (ArrayList) changeLists.get(size);
            for (int size2 = list.size() - 1; size2 >= 0; size2--) {
                ChangeInfo changeInfo = (ChangeInfo) list.get(size2);
                ItemHolder oldHolder = changeInfo.oldHolder;
                if (oldHolder != null) {
                    endChangeAnimation(changeInfo, oldHolder);
                }
                ItemHolder newHolder = changeInfo.newHolder;
                if (newHolder != null) {
                    endChangeAnimation(changeInfo, newHolder);
                }
                if (list.isEmpty()) {
                    changeLists.remove(list);
                }
            }
        }
        // Cancels in-flight view animations; the holders themselves stay in these lists.
        cancelAll(this.addAnimations);
        cancelAll(this.moveAnimations);
        cancelAll(this.removeAnimations);
        cancelAll(this.changeAnimations);
        ArrayList listeners = this.finishedListeners;
        // finishedListeners comes from BaseItemAnimator; a non-empty list makes this throw the
        // error built by Strings.listError, so clear only runs on an already empty list.
        if (listeners.size() > 0) {
            throw Strings.listError(0, listeners);
        }
        listeners.clear();
    }

    @Override // app.core.BaseItemAnimator
    public final boolean isRunning() {
        // True while any pending, batched or running list is non-empty.
        return (this.pendingAdditions.isEmpty() && this.pendingChanges.isEmpty() && this.pendingMoves.isEmpty() && this.pendingRemovals.isEmpty() && this.moveAnimations.isEmpty() && this.addAnimations.isEmpty() && this.removeAnimations.isEmpty() && this.changeAnimations.isEmpty() && this.pendingMoveLists.isEmpty() && this.pendingAdditionLists.isEmpty() && this.pendingChangeLists.isEmpty()) ? false : true;
    }

    public final boolean animateMoveImpl(ItemHolder viewHolder, int i, int i2, int i3, int i4) {
        View view = viewHolder.itemView;
        // The start includes the current translation, so an interrupted move resumes from where
        // the view is drawn; this is read before prepareForAnimation resets it.
        int translationX = ((int) viewHolder.itemView.getTranslationX()) + i;
        int translationY = ((int) viewHolder.itemView.getTranslationY()) + i2;
        prepareForAnimation(viewHolder);
        // E.g. from x 100 with translation 20 to x 150: start 120, delta 30, translationX -30
        // keeps it drawn at 120 after layout places it at 150.
        int i5 = i3 - translationX;
        int i6 = i4 - translationY;
        // No movement on either axis finishes the holder at once and queues nothing.
        if (i5 == 0 && i6 == 0) {
            dispatchFinished(viewHolder);
            return false;
        }
        // An axis with zero delta keeps whatever translation prepareForAnimation left.
        if (i5 != 0) {
            view.setTranslationX(-i5);
        }
        if (i6 != 0) {
            view.setTranslationY(-i6);
        }
        MoveInfo moveInfo = new MoveInfo();
        moveInfo.holder = viewHolder;
        moveInfo.fromX = translationX;
        moveInfo.fromY = translationY;
        moveInfo.toX = i3;
        moveInfo.toY = i4;
        this.pendingMoves.add(moveInfo);
        return true;
    }

    /**
     * Only when fully idle; the same listener rule as the end of runPendingAnimations applies.
     */
    public final void dispatchFinishedIfIdle() {
        if (!isRunning()) {
            ArrayList arrayList = this.finishedListeners;
            if (arrayList.size() > 0) {
                throw Strings.listError(0, arrayList);
            }
            arrayList.clear();
        }
    }

    public final void endChangeAnimations(ArrayList<ChangeInfo> arrayList, ItemHolder viewHolder) {
        // Walks backward; an entry is removed only after this holder matched and both slots are
        // now null.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            ChangeInfo changeInfo = arrayList.get(size);
            if (endChangeAnimation(changeInfo, viewHolder) && changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                arrayList.remove(changeInfo);
            }
        }
    }

    /**
     * Clears whichever slot holds this holder, checking newHolder first, then resets alpha to 1
     * and translation to 0 and dispatches finished; it returns false if the holder is in neither
     * slot.
     */
    public final boolean endChangeAnimation(ChangeInfo changeInfo, ItemHolder viewHolder) {
        View view;
        // If one holder fills both slots, one call clears only the new slot.
        if (changeInfo.newHolder == viewHolder) {
            changeInfo.newHolder = null;
        } else {
            if (changeInfo.oldHolder != viewHolder) {
                return false;
            }
            changeInfo.oldHolder = null;
            view = viewHolder.itemView;
            view.setAlpha(1.0f);
            view.setTranslationX(0.0f);
            view.setTranslationY(0.0f);
            dispatchFinished(viewHolder);
            return true;
        }
        view = viewHolder.itemView;
        view.setAlpha(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        dispatchFinished(viewHolder);
        return true;
    }

    public final void prepareForAnimation(ItemHolder viewHolder) {
        // Created on first use and then reused.
        if (interpolator == null) {
            interpolator = new ValueAnimator().getInterpolator();
        }
        viewHolder.itemView.animate().setInterpolator(interpolator);
        // Finishes any queued work for this holder first, so the caller starts from reset view
        // values.
        endAnimation(viewHolder);
    }
}
