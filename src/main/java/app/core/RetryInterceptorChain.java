/*
 * Interceptor chain that turns a RealCall into a response by trying connection plans until one
 * succeeds or retries are refused. Most methods delegate directly to the call. proceed holds the
 * retry loop and collects each IOException: the first becomes the thrown failure, and later ones
 * are suppressed onto it.
 */
package app.core;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

public final class RetryInterceptorChain implements Chain, ExchangeChain {
    public final RealCall call;

    public RetryInterceptorChain(RealCall call0) {
        this.call = call0;
    }

    @Override
    public Response proceed() {
        try {
            IOException failure = null;
            while(true) {
                RealCall call = this.call;
                // Cancellation is checked before every attempt, so a canceled call stops between
                // retries with IOException "Canceled".
                if(call.owner.isCanceled()) {
                    throw new IOException("Canceled");
                }
                try {
                    Plan plan1 = call.nextPlan();
                    // A ready plan goes straight to response. Otherwise resolve runs first, and
                    // connect runs only when resolve gave neither a next plan nor a failure.
                    if(!plan1.isReady()) {
                        Step step0 = plan1.resolve();
                        if(step0.next == null && step0.failure == null) {
                            step0 = plan1.connect();
                        }
                        Plan plan2 = step0.next;
                        Throwable throwable0 = step0.failure;
                        if(throwable0 != null) {
                            throw throwable0;
                        }
                        // A follow-up plan is pushed onto the front of call.routes, and the loop
                        // repeats without recording a failure.
                        if(plan2 != null) {
                            call.routes.addFirst(plan2);
                            continue;
                        }
                    }
                    return plan1.response();
                }
                catch(IOException e) {
                    // For example, failures e1 then e2 end with e1 thrown and e2 suppressed onto
                    // it, once retryAfterFailure returns false.
                    if(failure == null) {
                        failure = e;
                    }
                    else {
                        UseCase.addSuppressed(failure, e);
                    }
                    if(!call.retryAfterFailure(null)) {
                        throw failure;
                    }
                }
            }
        }
        catch(Throwable thrown) {
            // Any Throwable, including a checked failure taken from a step, is rethrown unchanged
            // through sneakyThrow even though proceed declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Chain getCall() {
        return this.call;
    }

    @Override
    public RouteQueue getRoutes() {
        return this.call.routes;
    }

    @Override
    public Plan plan() throws IOException {
        return this.call.createPlan();
    }

    @Override
    public boolean retryAfterFailure(Response response0) {
        return this.call.retryAfterFailure(response0);
    }

    @Override
    public boolean sameHost(HttpUrl url) {
        Intrinsics.checkNotNullParameter(url, "url");
        return this.call.sameHost(url);
    }

    @Override
    public Address getAddress() {
        return this.call.address;
    }

    @Override
    public boolean isCanceled() {
        return this.call.owner.isCanceled();
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as is and the
        // method never returns normally.
        throw (T) thrown;
    }
}
