/*
 * Routes a two-value result callback by the integer kind fixed at construction. Kinds 0 and 2
 * ignore the result. Kind 1 dismisses the dialog when the value equals "OK". Kind 3 logs a source
 * update when AppConfig.retryCount is zero. Any other kind completes the VariablesPrefetch
 * start-up: it publishes the outcome, drains the pending callbacks and passes the same result to
 * each one.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class BlockedCallback implements ResultCallback2 {
    public final int kind;

    public BlockedCallback(int kind) {
        this.kind = kind;
    }

    private final void handleResult(Boolean aBoolean0, Object object0) {
        switch(this.kind) {
            case 0: {
                return;
            }
            case 1: {
                if(Intrinsics.areEqual(object0, "OK")) {
                    DialogManager.Companion.dismissDialog();
                    return;
                }
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                if(AppConfig.retryCount == 0) {
                    Logger.logInfo("[V] Source Updated Successful [to: " + AppConfig.provider.getLabel() + ']');
                }
                return;
            }
            default: {
                // The Boolean is compared with TRUE, so a null flag counts as failure.
                boolean z = Intrinsics.areEqual(aBoolean0, Boolean.TRUE);
                // On failure the ConnectivityChecker cache is zeroed (time and result); an
                // exception here is only logged, and only when AppConfig.isConnected.
                if(!z) {
                    try {
                        ConnectivityChecker.lastCheckTime = 0L;
                        ConnectivityChecker.lastResult = false;
                    }
                    catch(Exception exception0) {
                        String erro = "VariablesPrefetch: falha ao invalidar cache: " + exception0.getMessage();
                        String strs = "[ERROR] " + erro;
                        if(AppConfig.isConnected) {
                            new LogTask(strs, 0).execute();
                        }
                    }
                }
                ArrayList list15;
                // The shared state is published, and the pending list is copied and cleared, under
                // one lock so the two steps stay consistent. The copied callbacks then run outside
                // the lock.
                synchronized(VariablesPrefetch.lock) {
                    VariablesPrefetch.initState = 2;
                    VariablesPrefetch.started = z;
                    VariablesPrefetch.instance = object0;
                    list15 = new ArrayList(VariablesPrefetch.pendingList);
                    VariablesPrefetch.pendingList.clear();
                }
                for(Object object1: list15) {
                    ResultCallback2 callback20 = (ResultCallback2)object1;
                    // Each callback gets its own try, so one throwing callback is logged and the
                    // remaining ones still run.
                    try {
                        callback20.onResult(z, object0);
                    }
                    catch(Exception exception1) {
                        String erro1 = "VariablesPrefetch: erro no callback: " + exception1.getMessage();
                        String strs1 = "[ERROR] " + erro1;
                        if(AppConfig.isConnected) {
                            new LogTask(strs1, 0).execute();
                        }
                    }
                }
            }
        }
    }

    @Override  // app.core.ResultCallback2
    public final void onResult(Boolean aBoolean0, Object object0) {
        this.handleResult(aBoolean0, object0);
    }

    /**
     * This constructor always selects kind 1, the branch that dismisses the dialog; the
     * DialogManager argument is not stored.
     */
    public BlockedCallback(DialogManager dialogManager) {
        this.kind = 1;
    }
}
