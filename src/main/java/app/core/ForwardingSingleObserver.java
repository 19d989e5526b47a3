/*
 * Passes success and error unchanged to the downstream observer, while the upstream Disposable
 * goes into a shared AtomicReference so whoever holds that reference can dispose the subscription.
 * Kind affects only onSubscribe. The two constructors differ in argument order, and the second
 * always fixes kind at 1.
 */
package app.core;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

// Forwards every event to the downstream observer; kind 1 sets the disposable only once, the others replace it.
public final class ForwardingSingleObserver implements SingleObserver {
    public final SingleObserver downstream;
    public final AtomicReference reference;
    public final int kind;

    public ForwardingSingleObserver(AtomicReference reference, SingleObserver downstream, int kind) {
        this.kind = kind;
        this.reference = reference;
        this.downstream = downstream;
    }

    public ForwardingSingleObserver(SingleObserver downstream, AtomicReference reference) {
        this.kind = 1;
        this.downstream = downstream;
        this.reference = reference;
    }

    @Override
    public final void onError(Throwable error) {
        switch (this.kind) {
            case 0:
                // onError and onSuccess forward the same way for every kind; only onSubscribe
                // depends on it.
                this.downstream.onError(error);
                return;
            case 1:
                this.downstream.onError(error);
                return;
            case 2:
                this.downstream.onError(error);
                return;
            default:
                this.downstream.onError(error);
                return;
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        switch (this.kind) {
            case 0:
                // DisposableHelper.replace stores the new disposable without disposing the
                // previous one. If the reference already holds the disposed marker, the new
                // disposable is disposed instead.
                DisposableHelper.replace(this.reference, disposable);
                return;
            case 1:
                // setOnce accepts a disposable only into an empty reference. A second call
                // disposes the newcomer and reports a protocol violation through RxJavaPlugins,
                // and a reference that is already disposed disposes it quietly.
                DisposableHelper.setOnce(this.reference, disposable);
                return;
            case 2:
                DisposableHelper.replace(this.reference, disposable);
                return;
            default:
                DisposableHelper.replace(this.reference, disposable);
                return;
        }
    }

    @Override
    public final void onSuccess(Object value) {
        switch (this.kind) {
            case 0:
                this.downstream.onSuccess(value);
                return;
            case 1:
                this.downstream.onSuccess(value);
                return;
            case 2:
                this.downstream.onSuccess(value);
                return;
            default:
                this.downstream.onSuccess(value);
                return;
        }
    }
}
