/*
 * Runs one of several deferred actions chosen by kind: applying a typeface and style to a
 * TextView, calling ae on a BottomSheetBehavior with a view and an int, delivering a pending
 * result through a ResultRegistry, or reporting an IntentSender failure to one. Each constructor
 * fixes which field holds what, and run casts the fields back according to kind.
 */
package app.core;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class DeferredCallback implements Runnable {
    public final int kind;
    public final Object value;
    public final int arg;
    public final Object target;

    public DeferredCallback(TextView textView, Typeface typeface, int i) {
        this.kind = 0;
        this.value = textView;
        this.target = typeface;
        this.arg = i;
    }

    public DeferredCallback(BottomSheetBehavior bottomSheetBehavior, View view, int i) {
        this.kind = 1;
        this.target = bottomSheetBehavior;
        this.value = view;
        this.arg = i;
    }

    /**
     * i2 picks the branch in run. The value 2 treats value as a PendingResult for request code i,
     * and a value that reaches the default branch treats value as a SendIntentException.
     */
    public DeferredCallback(ResultRegistry registry, int i, Object value, int i2) {
        this.kind = i2;
        this.target = registry;
        this.arg = i;
        this.value = value;
    }

    @Override
    public final void run() {
        Object obj;
        switch(this.kind) {
            case 0:
                obj = this.value;
                ((TextView)obj).setTypeface((Typeface) this.target, this.arg);
                break;
            case 1:
                obj = this.target;
                ((BottomSheetBehavior)obj).ae((View)this.value, this.arg, false);
                break;
            case 2:
                obj = this.target;
                PendingResult pendingResult = (PendingResult) this.value;
                Object result = pendingResult.result;
                // The request code is mapped to a registration key, and with no key the result is
                // dropped.
                String key = (String)((ResultRegistry)obj).keysByRequestCode.get(this.arg);
                if (key != null) {
                    CallbackRegistration registration = (CallbackRegistration)((ResultRegistry)obj).registeredCallbacks.get(key);
                    // With no registered callback, any parsed entry for the key is removed and the
                    // raw result is kept in pendingResults under that key.
                    if (registration != null) {
                        ResultCallback registeredCallback = registration.callback;
                        // The callback fires only while the key is still in launchedKeys, and
                        // removing the key there means a second delivery for the same launch is
                        // ignored.
                        if (((ResultRegistry)obj).launchedKeys.remove(key)) {
                            registeredCallback.onResult(result);
                        }
                    } else {
                        ((ResultRegistry)obj).parsedPendingResults.remove(key);
                        ((ResultRegistry)obj).pendingResults.put(key, result);
                    }
                }
                break;
            default:
                obj = this.target;
                // The failure travels in an Intent with the intent-sender request action and is
                // dispatched with result code 0, which Android defines as RESULT_CANCELED.
                Intent fillInIntent = new Intent()
                        .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                                (IntentSender.SendIntentException) this.value);
                ((ResultRegistry)obj).dispatchResult(this.arg, 0, fillInIntent);
        }
    }
}
