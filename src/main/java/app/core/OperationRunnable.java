package app.core;

import android.view.View;

import androidx.fragment.app.SpecialEffectsController$Operation$State;

import java.util.ArrayList;

/**
 * Kind 0 applies the final state to the fragment view; any other kind removes the operation from
 * both the pending and the running lists.
 */
public final class OperationRunnable implements Runnable {
    public final EffectsController parent;
    public final EffectOperation operation;
    public final int kind;

    public OperationRunnable(EffectsController controller, EffectOperation operation, int kind) {
        this.kind = kind;
        this.parent = controller;
        this.operation = operation;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Applies the final state only while the operation is still pending
                EffectsController controller = this.parent;
                ArrayList pendingOperations = controller.pendingOperations;
                EffectOperation current = this.operation;
                // If the operation has already left the pending list, nothing is applied to the
                // view.
                if (pendingOperations.contains(current)) {
                    SpecialEffectsController$Operation$State finalState = current.finalState;
                    View mView = current.fragment.mView;
                    finalState.applyState(mView);
                    return;
                }
                return;
            default:
                EffectsController owner = this.parent;
                // Removing an operation that is absent from either list leaves that list
                // unchanged.
                owner.pendingOperations.remove(this.operation);
                owner.runningOperations.remove(this.operation);
                return;
        }
    }
}
