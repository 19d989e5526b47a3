/*
 * Runs one of several unrelated jobs, chosen by the id given at construction, so a single Runnable
 * type can be posted to different handlers. Ids 0 to 7 hide, show, attach and refresh the floating
 * overlay through its shared static state. Id 10 ends the process, 11 refreshes the cached DNS
 * resolver label, and 12 is the self-rescheduling playback resource sweep. Any id above 12 tears
 * down the picture-in-picture loading state, and ids 8 and 9 do nothing. Several jobs post new
 * instances of this class, so their order comes from the handler queue rather than from direct
 * calls.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import com.melratec.ttv.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackRunner implements Runnable {

    /**
     * Fixed for the life of the instance, so a job that schedules another one builds a new
     * instance with the wanted id.
     */
    public final int id;

    public CallbackRunner(int i) {
        this.id = i;
    }

    private final void noop() {
    }

    @Override
    public final void run() {
        // Each case ends in its own return; no case falls through into the next.
        switch (this.id) {
            case 0:
                // Setting pending marks the overlay for a later attach, which
                // cases 3 and 4 clear once it succeeds.
                View overlay = FloatingOverlay.overlayView;
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                    FloatingOverlay.overlayVisible = false;
                    FloatingOverlay.pending = true;
                    return;
                }
                return;
            // Hands the hide to the overlay's main handler; if the post fails, the error is
            // swallowed and nothing is hidden.
            case 1:
                try {
                    FloatingOverlay.mainHandler.post(new CallbackRunner(0));
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
            // Refreshes only while the overlay is visible and at least one callback is registered;
            // otherwise nothing happens.
            case 2:
                CopyOnWriteArrayList callbacks = FloatingOverlay.callbacks;
                if (FloatingOverlay.overlayVisible && !callbacks.isEmpty()) {
                    FloatingOverlay.refresh();
                    callbacks.size();
                    return;
                }
                callbacks.isEmpty();
                return;
            // Attaches the overlay to the current activity only if the overlay is ready, an
            // activity exists and the overlay isn't finishing; if any check fails, pending is left
            // as it was.
            case 3:
                if (FloatingOverlay.isReady() && FloatingOverlay.currentActivity() != null && !FloatingOverlay.finishing) {
                    Activity activity = FloatingOverlay.currentActivity();
                    Intrinsics.checkNotNull(activity);
                    FloatingOverlay.attach(activity);
                    FloatingOverlay.pending = false;
                    return;
                }
                return;
            // Same attach as case 3, under a separate id.
            case 4:
                if (FloatingOverlay.isReady() && FloatingOverlay.currentActivity() != null && !FloatingOverlay.finishing) {
                    Activity activity = FloatingOverlay.currentActivity();
                    Intrinsics.checkNotNull(activity);
                    FloatingOverlay.attach(activity);
                    FloatingOverlay.pending = false;
                    return;
                }
                return;
            case 5:
                FloatingOverlay.refresh();
                return;
            // Shows the overlay and, when callbacks are registered, schedules a refresh through
            // case 7 after 50 ms instead of refreshing at once.
            case 6:
                try {
                    View shownOverlay = FloatingOverlay.overlayView;
                    if (shownOverlay != null) {
                        // An elevation and translationZ of 1000 keep the
                        // overlay drawn above siblings with a lower z.
                        shownOverlay.setVisibility(View.VISIBLE);
                        shownOverlay.bringToFront();
                        shownOverlay.setElevation(1000.0f);
                        shownOverlay.setTranslationZ(1000.0f);
                        FloatingOverlay.overlayVisible = true;
                        if (!FloatingOverlay.callbacks.isEmpty()) {
                            FloatingOverlay.mainHandler.postDelayed(new CallbackRunner(7), 50);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
            case 7:
                FloatingOverlay.refresh();
                FloatingOverlay.callbacks.size();
                return;
            case 8:
                // Ids 8 and 9 do nothing.
                return;
            case 9:
                return;
            case 10:
                // Terminates the virtual machine with status 0; exit does not return normally, so
                // the return after it is never reached.
                MainActivity mainActivity = MainActivity.instance;
                Runtime.getRuntime().exit(0);
                return;
            case 11:
                // A non-empty result is stored together with the time of the check; an empty
                // result leaves the previous label and time untouched.
                try {
                    String detectDnsResolver = NetworkOptimizer.detectDnsResolver();
                    if (detectDnsResolver.length() > 0) {
                        NetworkOptimizer.dnsLabel = detectDnsResolver;
                        NetworkOptimizer.lastDnsCheckMillis = System.currentTimeMillis();
                        String message = "DNS cache updated: " + NetworkOptimizer.dnsLabel;
                        Intrinsics.checkNotNullParameter(message, "text");
                        String line = "[DEBUG] ".concat(message);
                        if (AppConfig.debugLogging) {
                            new LogTask(line, 0).execute(new String[0]);
                        }
                    }
                } catch (Exception e) {
                    String message = "DNS detection failed: " + e.getMessage();
                    Intrinsics.checkNotNullParameter(message, "text");
                    String line = "[ERROR] ".concat(message);
                    if (AppConfig.debugLogging) {
                        new LogTask(line, 0).execute(new String[0]);
                    }
                } finally {
                    // Cleared in finally, so the flag is reset after a success, an empty result or
                    // an exception alike.
                    NetworkOptimizer.dnsCheckRunning = false;
                }
                return;
            // Periodic sweep over registered playback resources. It first handles each key whose
            // expiry time has passed, then each resource whose weak reference has been collected,
            // and then either stops monitoring or reschedules itself.
            case 12:
                ConcurrentHashMap resources = PlaybackRegistry.resources;
                long currentTimeMillis = System.currentTimeMillis();
                ArrayList expired = new ArrayList();
                ConcurrentHashMap expiry = PlaybackRegistry.expiry;
                // Expired keys are gathered into a list before anything is done with them, because
                // the handling below writes new expiry times into this same map.
                for (Map.Entry entry : (Set<Map.Entry>) expiry.entrySet()) {
                    String key = (String) entry.getKey();
                    if (currentTimeMillis > ((Number) entry.getValue()).longValue()) {
                        expired.add(key);
                    }
                }
                Iterator it = expired.iterator();
                int cleaned = 0;
                int active = 0;
                // Each pass handles one expired key; the loop ends only through the return once
                // that list is used up.
                while (true) {
                    if (!it.hasNext()) {
                        // resources whose weak reference has already been collected
                        LinkedHashMap orphans = new LinkedHashMap();
                        for (Map.Entry entry2 : (Set<Map.Entry>) resources.entrySet()) {
                            if (((WeakReference) entry2.getValue()).get() == null) {
                                orphans.put(entry2.getKey(), entry2.getValue());
                            }
                        }
                        for (Object obj : orphans.keySet()) {
                            String line = MessageFormatter.build("ResourceCleanupHelper: Removendo referência órfã: ", (String) obj, "text", "[DEBUG] ");
                            if (AppConfig.debugLogging) {
                                new LogTask(line, 0).execute(new String[0]);
                            }
                            PlaybackRegistry.unregister((String) obj);
                        }
                        // The summary is logged only when something was cleaned, extended as
                        // active or found orphaned; the orphan count comes from the second pass
                        // alone.
                        if (cleaned > 0 || active > 0 || !orphans.isEmpty()) {
                            Logger.logInfo("ResourceCleanupHelper: 📊 Verificação concluída - Limpos: " + cleaned + ", Ativos: " + active + ", Órfãos: " + orphans.size());
                        }
                        // compareAndSet lets only one sweep switch monitoring off, and that sweep
                        // also drops every pending callback on the handler, including any queued
                        // sweep.
                        if (resources.isEmpty() && PlaybackRegistry.monitoring.compareAndSet(true, false)) {
                            PlaybackRegistry.handler.removeCallbacksAndMessages((Object) null);
                            Logger.logInfo("ResourceCleanupHelper: Monitoramento automático parado");
                        }
                        // While monitoring is still on, the sweep posts a new instance of itself
                        // to run 10 s later.
                        if (PlaybackRegistry.monitoring.get()) {
                            PlaybackRegistry.handler.postDelayed(new CallbackRunner(12), 10000);
                            return;
                        }
                        return;
                    }
                    Object next = it.next();
                    String resourceId = (String) next;
                    WeakReference weakReference = (WeakReference) resources.get(resourceId);
                    ManagedResource managedResource = weakReference == null ? null : (ManagedResource) weakReference.get();
                    // A missing map entry or a collected reference is treated as an orphan and
                    // unregistered.
                    if (managedResource == null) {
                        String line = MessageFormatter.build("ResourceCleanupHelper: Removendo referência órfã: ", resourceId, "text", "[DEBUG] ");
                        if (AppConfig.debugLogging) {
                            new LogTask(line, 0).execute(new String[0]);
                        }
                        PlaybackRegistry.unregister(resourceId);
                    } else if (managedResource.isActive()) {
                        Logger.logInfo("ResourceCleanupHelper: 🔄 Recurso " + ((String) next) + " (" + managedResource.describe() + ") ainda ATIVO - estendendo timeout");
                        expiry.put(resourceId, Long.valueOf(currentTimeMillis + 30000));
                        active++;
                    } else if (!managedResource.canCleanup()) {
                        Logger.logInfo("ResourceCleanupHelper: ⏳ Recurso " + ((String) next) + " não pode ser limpo agora - aguardando...");
                        expiry.put(resourceId, Long.valueOf(currentTimeMillis + 15000));
                    } else {
                        Logger.logWarning("ResourceCleanupHelper: 🧹 Limpando recurso INATIVO: " + ((String) next) + " (" + managedResource.describe() + ")");
                        Intrinsics.checkNotNullParameter(resourceId, "resourceId");
                        // The resource is looked up again and canCleanup is checked again right
                        // before cleanup, so a change of state since the checks above defers the
                        // cleanup instead.
                        WeakReference currentRef = (WeakReference) resources.get(resourceId);
                        ManagedResource current = currentRef == null ? null : (ManagedResource) currentRef.get();
                        if (current != null) {
                            try {
                                if (current.canCleanup()) {
                                    // A key is unregistered and counted only when its cleanup
                                    // completes; if the cleanup throws, the error is logged and
                                    // this code leaves the key's past expiry in place, so a later
                                    // sweep handles it again.
                                    current.cleanup();
                                    PlaybackRegistry.unregister(resourceId);
                                    Logger.logInfo("ResourceCleanupHelper: ✅ Cleanup forçado bem-sucedido: ".concat(resourceId));
                                    cleaned++;
                                } else {
                                    // A deferred cleanup also leaves the past expiry unchanged, so
                                    // the key comes up again on the next sweep.
                                    String message = "ResourceCleanupHelper: Cleanup adiado - recurso ainda ativo: ".concat(resourceId);
                                    Intrinsics.checkNotNullParameter(message, "text");
                                    String line = "[WARNING] ".concat(message);
                                    if (AppConfig.debugLogging) {
                                        new LogTask(line, 0).execute(new String[0]);
                                    }
                                }
                            } catch (Exception e) {
                                String line = Strings.withTag("ResourceCleanupHelper: ❌ Erro no cleanup forçado: ", resourceId + " - " + e.getMessage(), "text", "[ERROR] ");
                                if (AppConfig.debugLogging) {
                                    new LogTask(line, 0).execute(new String[0]);
                                }
                            }
                        } else {
                            // If the resource is gone by the second lookup, the key is
                            // unregistered without any cleanup.
                            String message = "ResourceCleanupHelper: Recurso não encontrado para cleanup: ".concat(resourceId);
                            Intrinsics.checkNotNullParameter(message, "text");
                            String line = "[WARNING] ".concat(message);
                            if (AppConfig.debugLogging) {
                                new LogTask(line, 0).execute(new String[0]);
                            }
                            PlaybackRegistry.unregister(resourceId);
                        }
                    }
                }
            default:
                // Any id above 12 hides the loading bar, runs the stored picture-in-picture action
                // if one is set, then clears it so a later run won't invoke it again.
                View loadingBar = PipOverlayController.loadingBar;
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                Action action = PipOverlayController.pipSession;
                if (action != null) {
                    action.invoke();
                }
                PipOverlayController.pipSession = null;
                return;
        }
    }
}
