/*
 * Handles the result of a location settings check and picks the next step. On success it goes
 * straight to PermissionManager.grabPermissions. On failure the ApiException status code decides
 * the path. A resolvable failure shows the urgent label and launches the resolution prompt. Code
 * 10 shows the label and opens location settings. Code 17 marks a session in AppConfig and then
 * grabs permissions. The two launchers are handed on to PermissionManager for these prompts.
 */
package com.melratec.ttv.managers;

import app.core.AppConfig;
import app.core.Logger;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LocationSettingsCallback implements OnCompleteListener<LocationSettingsResponse> {

    public final ActivityResultLauncher<IntentSenderRequest> resolutionCallback;

    public final PermissionManager permissionManager;

    public final ActivityResultLauncher<Intent> settingsCallback;

    /**
     * promptCallback becomes resolutionCallback, for the resolution dialog, and promptCallback2
     * becomes settingsCallback, for the settings screen.
     */
    public LocationSettingsCallback(PermissionManager permissionManager, ActivityResultLauncher<IntentSenderRequest> promptCallback, ActivityResultLauncher<Intent> promptCallback2) {
        this.permissionManager = permissionManager;
        this.resolutionCallback = promptCallback;
        this.settingsCallback = promptCallback2;
    }

    @Override
    public final void onComplete(Task<LocationSettingsResponse> task) {
        PermissionManager permissionManager = this.permissionManager;
        ActivityResultLauncher<IntentSenderRequest> promptCallback = this.resolutionCallback;
        ActivityResultLauncher<Intent> promptCallback2 = this.settingsCallback;
        try {
            // getResult rethrows the task's failure as ApiException, so the next line runs only
            // when the settings check succeeded.
            task.getResult(ApiException.class);
            permissionManager.grabPermissions();
        } catch (ApiException exception) {
            Logger.logInfo("exception.statusCode ---> " + exception.getStatusCode() + " --> " + exception.getMessage());
            // Any status code not listed below is only logged: no prompt opens and permissions are
            // not requested.
            switch (exception.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // The cast and the launch sit in their own try, so a failure here is
                        // logged instead of escaping onComplete.
                        ResolvableApiException resolvableApiException = (ResolvableApiException) exception;
                        permissionManager.getVisibilityUpdater().invoke("urgent_label_container", "visible");
                        permissionManager.launchLocationPromptResolution(promptCallback, resolvableApiException, promptCallback2);
                    } catch (Exception resolutionException) {
                        Logger.logInfo("Location resolution error: " + resolutionException.getMessage());
                    }
                    break;
                case 10:
                    permissionManager.getVisibilityUpdater().invoke("urgent_label_container", "visible");
                    permissionManager.launchLocationSettings(promptCallback2);
                    break;
                case 17:
                    AppConfig.hasSession = Boolean.TRUE;
                    permissionManager.grabPermissions();
                    break;
            }
        }

    }
}
