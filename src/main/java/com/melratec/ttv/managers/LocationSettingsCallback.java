package com.melratec.ttv.managers;

import app.core.AppConfig;
import app.core.LocationTask;
import app.core.PromptCallback;
import app.core.PromptCallbackLambda;
import app.core.Logger;
import app.core.Strings;
import app.core.TaskCompleteListener;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Handles the result of a location settings check. Success goes straight to the permission
 * request; a failure picks a prompt or a retry by status code.
 */
public final class LocationSettingsCallback implements TaskCompleteListener {

    public final PromptCallback resolutionCallback;

    public final PermissionManager permissionManager;

    public final PromptCallback settingsCallback;

    public LocationSettingsCallback(PermissionManager permissionManager, PromptCallbackLambda promptCallback, PromptCallbackLambda promptCallback2) {
        this.permissionManager = permissionManager;
        this.resolutionCallback = promptCallback;
        this.settingsCallback = promptCallback2;
    }

    @Override
    public final void onComplete(LocationTask task) {
        PermissionManager permissionManager = this.permissionManager;
        PromptCallback promptCallback = this.resolutionCallback;
        PromptCallback promptCallback2 = this.settingsCallback;
        try {
            // Lets the compiler accept the ApiException catch below
            if (false) {
                throw (ApiException) null;
            }
            // If getResult throws, requestPermissions2 is skipped and the status code decides what
            // happens.
            task.getResult();
            Boolean hasSession = AppConfig.hasSession;
            permissionManager.requestPermissions2();
        } catch (ApiException exception) {
            Logger.logInfo("exception.statusCode ---> " + exception.getStatusCode() + " --> " + exception.getMessage());
            // Status codes not listed below are only logged, so no prompt and no retry follow.
            switch (exception.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // The banner is shown only after the cast succeeds. If the cast or the launch
                    // fails, the error is just logged and no prompt appears.
                    try {
                        ResolvableApiException resolvableApiException = (ResolvableApiException) exception;
                        permissionManager.visibilityUpdater.invoke("urgent_label_container", "visible");
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(permissionManager.host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new PermissionManager$showLocationPrompt$1$1(permissionManager, promptCallback, resolvableApiException, promptCallback2, null));
                    } catch (Exception resolutionException) {
                        Strings.logWithPrefix("Location resolution error: ", resolutionException.getMessage());
                    }
                    break;
                // Shows the same banner but launches the other prompt, which gets only the
                // settings callback.
                case 10:
                    permissionManager.visibilityUpdater.invoke("urgent_label_container", "visible");
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(permissionManager.host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new PermissionManager$showLocationPrompt$1$2(permissionManager, promptCallback2, null));
                    break;
                // The flag is set to TRUE before the retry, so requestPermissions2 and anything
                // after it already see it set.
                case 17:
                    Boolean hasSession = AppConfig.hasSession;
                    AppConfig.hasSession = Boolean.TRUE;
                    permissionManager.requestPermissions2();
                    break;
            }
        }

    }
}
