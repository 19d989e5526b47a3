/*
 * Runs one of two deferred actions on a SpecialEffectsController operation, picked by kind when
 * the runnable is built. Kind 0 applies the operation's final state to its fragment's view, but
 * only while the controller still lists the operation as pending. Any other kind removes the
 * operation from both the pending and the running list.
 */
package androidx.fragment.app;

import android.view.View;

import java.util.ArrayList;

public final class OperationRunnable implements Runnable {
    public final SpecialEffectsController parent;
    public final SpecialEffectsController.Operation operation;
    public final int kind;

    public OperationRunnable(SpecialEffectsController controller, SpecialEffectsController.Operation operation, int kind) {
        this.kind = kind;
        this.parent = controller;
        this.operation = operation;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Applies the final state only while the operation is still pending
                SpecialEffectsController controller = this.parent;
                ArrayList pendingOperations = controller.mPendingOperations;
                SpecialEffectsController.Operation current = this.operation;
                if (pendingOperations.contains(current)) {
                    SpecialEffectsController.Operation.State finalState = current.getFinalState();
                    View mView = current.getFragment().mView;
                    finalState.applyState(mView);
                    return;
                }
                return;
            default:
                SpecialEffectsController owner = this.parent;
                // Removing from both lists is harmless when the operation sits in only one of
                // them, because ArrayList.remove returns false for an absent element.
                owner.mPendingOperations.remove(this.operation);
                owner.mRunningOperations.remove(this.operation);
                return;
        }
    }
}
