package app.core;

import android.os.Parcel;
import android.os.RemoteException;
import android.view.WindowManager;

import com.melratec.ttv.exoplayer.pip.TvbusPipService;
import com.google.common.collect.ImmutableMap;
import com.tvbus.engine.TVListener;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;
import androidx.core.os.BundleKt;

/**
 * kind selects the behaviour, and target's type depends on it. target is cast on each use:
 * WindowManager, request data, ImmutableMap of bindings, or TvbusPipService.
 */
public class TvbusEventHandler implements TVListener, TypeVariableResolver {
    public final int kind;
    public Object target;

    public TvbusEventHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void attachDisplay(OutputBuffer outputBuffer) {
        WindowManager windowManager = (WindowManager) target;
        outputBuffer.setDisplay(windowManager.getDefaultDisplay());
    }

    public void transact(Object clientArg, Object resultArg) {
        try {
            switch(kind) {
                case 9:
                    com.google.android.gms.common.internal.a_2 serviceClient = (ServiceClient) clientArg;
                    CompletionSource completion = (CompletionSource) resultArg;
                    BaseServiceProxy proxy = (ServiceProxy) serviceClient.q();
                    ServiceRequest request = (ServiceRequest) target;
                    Parcel data = Parcel.obtain();
                    data.writeInterfaceToken(proxy.descriptor);
                    // Nullable parcelable: presence flag followed by the value
                    if (request == null) {
                        data.writeInt(0);
                    } else {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    }

                    try {
                        // Flag 1 is the one-way flag, so no reply parcel is passed and completion
                        // is set right after sending, without waiting.
                        proxy.remote.transact(1, data, null, 1);
                    } finally {
                        data.recycle();
                    }
                    completion.setResult(null);
                    break;
                default:
                    CompletionSource locationCompletion = (CompletionSource) resultArg;
                    com.google.android.gms.common.internal.a_2 locationClient = (LocationClient) clientArg;
                    LocationRequestData locationRequest = (LocationRequestData) target;
                    LocationServiceProxy locationProxy = (LocationServiceProxy) locationClient.q();
                    LocationCallbackBinder callback = new LocationCallbackBinder(locationCompletion);
                    Parcel request2 = Parcel.obtain();
                    request2.writeInterfaceToken("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                    // The leading 1 marks the request as present before its fields.
                    request2.writeInt(1);
                    locationRequest.writeToParcel(request2, 0);
                    // The callback binder holds locationCompletion; this branch never sets the
                    // result itself.
                    request2.writeStrongBinder(callback);
                    request2.writeString((String)null);
                    Parcel reply = Parcel.obtain();

                    try {
                        locationProxy.remote.transact(63, request2, reply, 0);
                        // readException rethrows any exception the remote side wrote into the
                        // reply.
                        reply.readException();
                    } finally {
                        // Both parcels are recycled even when the call fails.
                        request2.recycle();
                        reply.recycle();
                    }
            }
        } catch (RemoteException e) {
            // The RemoteException leaves unwrapped, as an undeclared checked exception.
            throw sneakyThrow(e);
        }
    }

    public Type resolveTypeVariable(TypeVariable variable, TypeResolver resolver) {
        Type resolved = (Type)((ImmutableMap)target).get(new VariableKey(variable));
        // A variable with no binding in the map is returned as is when it has no bounds; otherwise
        // its bounds go through the resolver.
        if (resolved == null) {
            Type[] bounds = variable.getBounds();
            if (bounds.length == 0) {
                return variable;
            } else {
                Type[] resolvedBounds = (new com.google.common.reflect.a_2(resolver)).c(bounds);
                // The original variable is returned only when the flag is on and resolution left
                // the bounds equal.
                return !TypeParameterCheck.enabled || !Arrays.equals(bounds, resolvedBounds) ? com.google.common.reflect.c.e(variable.getGenericDeclaration(), variable.getName(), resolvedBounds) : variable;
            }
        } else {
            return (new com.google.common.reflect.a_2(resolver)).b(resolved);
        }
    }

    @Override
    public void onInfo(String message) {
        try {
            // A null message parses as an empty object, giving 0 for both fields. A parse failure
            // drops the update silently.
            JSONObject json = new JSONObject(message != null ? message : "{}");
            ((TvbusPipService) target).sendMessage(103,
                    BundleKt.bundleOf(new Pair[]{new Pair("buffer", json.optInt("buffer", 0)), new Pair("dl_rate", json.optInt("download_rate", 0))}));
        } catch (Exception e) {
        }
    }

    @Override
    public void onInited(String message) {
        ((TvbusPipService) target).sendMessage(100,
                BundleKt.bundleOf(new Pair[]{new Pair("message", message != null ? message : "")}));

    }

    @Override
    public void onPrepared(String message) {
        TvbusPipService service = ((TvbusPipService) target);
        try {
            JSONObject json = new JSONObject(message != null ? message : "{}");
            String url;
            // In state 2 the http URL wins; otherwise hls is preferred, then http.
            if (service.state == 2 && json.has("http")) {
                url = json.optString("http", "");
                Intrinsics.checkNotNull(url, "optString(...)");
            } else if (json.has("hls")) {
                url = json.optString("hls", "");
                Intrinsics.checkNotNull(url, "optString(...)");
            } else if (json.has("http")) {
                url = json.optString("http", "");
                Intrinsics.checkNotNull(url, "optString(...)");
            } else {
                url = "";
            }

            // An empty URL, whether from a missing or a blank field, reports -12 instead of
            // sending 102.
            if (url.length() > 0) {
                String tag = service.tag;
                service.sendMessage(102, BundleKt.bundleOf(new Pair("url", url)));
            } else {
                service.sendError(-12, "onPrepared sem url utiliz\u00e1vel: " + message);
            }
        } catch (Exception e) {
            // A malformed message reports -13 with the parser's message.
            service.sendError(-13, Strings.concat("parse onPrepared: ", e.getMessage()));
        }

    }

    @Override
    public void onQuit(String message) {
        String tag = ((TvbusPipService) target).tag;
    }

    @Override
    public void onStart(String message) {
        ((TvbusPipService) target).sendMessage(101,
                BundleKt.bundleOf(new Pair[]{new Pair("message", message != null ? message : "")}));
    }

    @Override
    public void onStop(String message) {
        int errno = 0;

        try {
            // errno stays 0 for a null or unparseable message, or one without the field; the error
            // is sent either way.
            errno = (new JSONObject(message != null ? message : "{}")).optInt("errno", 0);
        } catch (Exception e) {
        }

        ((TvbusPipService) target).sendError(errno, Strings.concat("onStop: ", message));
    }

    public TvbusEventHandler(int kind) {
        this.kind = kind;
        // kind 2 leaves target null; every other kind starts with an empty map.
        switch(kind) {
            case 2:
                break;
            default:
                target = ImmutableMap.of();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Never returns normally. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) throwable;
    }
}
