/*
 * Handles the two network replies of the login screen, and callbackId picks which one: 0 for the
 * source-link request, any other value for authentication. A successful authentication checks the
 * account (authorized, expiry five minutes ahead of server time, account age) and stores first-run
 * settings. Only then does it start the source-link request, with a new callback of id 0. An
 * account with no expiry date goes to the trial screen instead. Both branches update the shared
 * TrialFragment fields job, counter and timeMillis and its binding, and the source-link reply is
 * finally passed on to fragment.host.
 */
package com.melratec.ttv.fragments;

import app.core.AppConfig;
import app.core.Config;
import app.core.BackgroundApiTask;
import app.core.StartupTracer;
import app.core.ButtonClickListener;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import app.core.DeviceEntry;
import app.core.ImageLoader;
import kotlinx.coroutines.Job;
import app.core.TrialFragment;
import app.core.LoginFragmentBinding;
import app.core.Logger;
import app.core.ResultCallback2;
import kotlin.text.StringsKt;
import app.core.TimeConfig;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.R;
import com.melratec.ttv.Utils;
import com.melratec.ttv.models.EpgMode;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LoginResponseCallback implements ResultCallback2 {
    /**
     * Selects the branch in onResult: 0 handles the source-link reply, and every other value
     * handles the authentication reply.
     */
    public final int callbackId;
    /**
     * The login fragment whose binding, retry fields and host this callback updates; the callback
     * created for the source-link step gets the same fragment.
     */
    public final TrialFragment fragment;

    public LoginResponseCallback(TrialFragment loginFragment, int i) {
        this.callbackId = i;
        this.fragment = loginFragment;
    }

    /**
     * bool is the request outcome. message is passed unchanged to the host in the source-link
     * branch, and read as text only when authentication fails.
     */
    @Override
    public final void onResult(Boolean bool, Object message) {
        switch (this.callbackId) {
            case 0:
                StartupTracer.mark("RequestSourceLink DONE (rede)");
                TrialFragment loginFragment = this.fragment;
                // Only a failure while AppConfig.hasInstanceToken is set shows the pulsing error
                // icon and retries; a success, or a failure without that token, takes the else
                // branch and clears the retry state.
                if (!bool && AppConfig.hasInstanceToken) {
                    LoginFragmentBinding loginFragmentBinding = loginFragment.binding;
                    loginFragmentBinding.sourceLinkErrorIcon.setVisibility(View.VISIBLE);
                    LoginFragmentBinding loginFragmentBinding2 = loginFragment.binding;
                    loginFragmentBinding2.sourceLinkErrorIcon.setVisibility(View.VISIBLE);
                    LoginFragmentBinding loginFragmentBinding3 = loginFragment.binding;
                    loginFragmentBinding3.sourceLinkErrorIcon.startAnimation(AnimationUtils.loadAnimation(loginFragment.requireContext(), R.anim.pulse_animation));
                    // counter caps the retries: at 30 or more no new job starts and the icon keeps
                    // pulsing. This method only reads counter here and resets it on success.
                    if (loginFragment.counter >= 30) {
                        Logger.logInfo("source_link 400 - limite de retentativas atingido, parando");
                    } else {
                        // The earlier retry job is cancelled before a new one takes its place, so
                        // job holds at most one showSourceLinkError job.
                        Job job = loginFragment.job;
                        if (job != null) {
                            job.cancel(null);
                        }
                        loginFragment.job = ShowSourceLinkErrorKt.showSourceLinkError(loginFragment);
                    }
                } else {
                    // Success path: stop any pending retry, drop it and reset counter to 0, so a
                    // later failure counts from scratch.
                    Job job2 = loginFragment.job;
                    if (job2 != null) {
                        job2.cancel(null);
                    }
                    loginFragment.job = null;
                    loginFragment.counter = 0;
                    LoginFragmentBinding loginFragmentBinding4 = loginFragment.binding;
                    if (loginFragmentBinding4 != null) {
                        View pulseView = loginFragmentBinding4.sourceLinkErrorIcon;
                        pulseView.clearAnimation();
                        pulseView.setVisibility(View.GONE);
                    }
                }
                // Runs on every outcome of this branch, after the icon state is settled.
                loginFragment.host.onResult(bool, message);
                return;
            default:
                StartupTracer.mark("Authenticate DONE (rede)");
                TrialFragment loginFragment2 = this.fragment;
                // timeMillis counts authentication replies, whether or not they succeed. It is
                // raised before the E002 check below, so a value of 3 still retries and 4 does
                // not.
                loginFragment2.timeMillis += 1;
                if (bool) {
                    DeviceEntry deviceEntry = AppConfig.currentUser;
                    // When authorized is false, the server's error code picks the screen in the
                    // else branch below.
                    if (deviceEntry.authorized) {
                        LoginFragmentBinding loginFragmentBinding5 = loginFragment2.binding;
                        loginFragmentBinding5.sourceLinkErrorIcon.setVisibility(View.GONE);
                        LoginFragmentBinding loginFragmentBinding6 = loginFragment2.binding;
                        loginFragmentBinding6.mainLegend.setVisibility(View.GONE);
                        deviceEntry = AppConfig.currentUser;
                        // A missing expiry date sends the user to the trial screen in the else
                        // branch further down.
                        if (deviceEntry.expiresAt != null) {
                            Calendar instance = Calendar.getInstance();
                            instance.setTime(AppConfig.currentUser.serverTime);
                            // Field 12 is Calendar.MINUTE, so the plan counts as expired five
                            // minutes early. Example: server time 10:00 and expiresAt 10:03 give
                            // 10:05, which is after expiresAt, so the logout message is shown.
                            instance.add(12, 5);
                            TimeConfig.serverClock = AppConfig.currentUser.serverClock;
                            if (instance.getTime().after(AppConfig.currentUser.expiresAt)) {
                                // A null or blank expiredMessage falls back to the fixed default
                                // text.
                                String str = AppConfig.currentUser.expiredMessage;
                                if (str != null) {
                                    if (StringsKt.isBlank(str)) {
                                        str = null;
                                    }
                                    if (str == null) {
                                        str = "Seu plano expirou, adquira uma nova renovação.";
                                    }
                                } else {
                                    str = "Seu plano expirou, adquira uma nova renovação.";
                                }
                                loginFragment2.showLogout(str, false);
                                break;
                            } else {
                                // The token is saved only when it is non-null and non-empty.
                                String str2 = AppConfig.appToken;
                                if (str2 != null && !str2.equals("")) {
                                    ((MainActivity) loginFragment2.requireActivity()).database.save("APP_TOKEN", AppConfig.appToken);
                                }
                                // First run only: take the mode named in playerState, and use FULL
                                // if that is missing or unset. If the library enum has no matching
                                // name, the error is ignored, and AppConfig.epgMode is still set
                                // and saved.
                                if (AppConfig.epgMode.isNotConfigured()) {
                                    String epgModeName = AppConfig.playerState.epgModeName;
                                    // A null mode name is passed as an empty string rather than
                                    // null.
                                    EpgMode fromString = EpgMode.fromString(epgModeName != null ? epgModeName : "");
                                    if (fromString.isNotConfigured()) {
                                        fromString = EpgMode.FULL;
                                    }
                                    AppConfig.epgMode = fromString;
                                    try {
                                        TimeConfig.epgMode = com.egeniq.androidtvprogramguide.models.EpgMode.valueOf(fromString.name());
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                    ((MainActivity) loginFragment2.requireActivity()).database.save("LITE_MODE", AppConfig.epgMode.toStorageString());
                                    Logger.logInfo("LoginFragment: EPG_MODE configurado para " + fromString + " (primeira inicialização)");
                                }
                                // Written only when nothing is stored yet, so a value saved
                                // earlier is never overwritten. HIDE_STARTUP_SPLASH is the inverse of
                                // showStartupSplash.
                                if (((MainActivity) loginFragment2.requireActivity()).database.getAppConfig("HIDE_STARTUP_SPLASH") == null) {
                                    AppConfig.HIDE_STARTUP_SPLASH = !AppConfig.playerState.showStartupSplash;
                                    ((MainActivity) loginFragment2.requireActivity()).database.save("HIDE_STARTUP_SPLASH", String.valueOf(AppConfig.HIDE_STARTUP_SPLASH));
                                    Logger.logInfo("LoginFragment: HIDE_STARTUP_SPLASH default do reseller = " + AppConfig.HIDE_STARTUP_SPLASH + " (primeira inicialização)");
                                }
                                // Account-age limit, skipped while AppConfig.isParentalLocked is
                                // set. toDays truncates, so 9 days 23 hours between createdAt and
                                // serverTime passes, and 10 days logs out with the session-expired
                                // text.
                                if (!AppConfig.isParentalLocked) {
                                    Calendar instance2 = Calendar.getInstance();
                                    instance2.setTime(AppConfig.currentUser.createdAt);
                                    DeviceEntry deviceEntry2 = AppConfig.currentUser;
                                    if (TimeUnit.MILLISECONDS.toDays(deviceEntry2.serverTime.getTime() - deviceEntry2.createdAt.getTime()) >= 10) {
                                        String expiredText = loginFragment2.getString(R.string.login_session_expired_manual);
                                        loginFragment2.showLogout(expiredText, false);
                                        return;
                                    }
                                }
                                // Reached only when every check above passes; id 0 sends the reply
                                // of this request to the source-link branch.
                                StartupTracer.mark("RequestSourceLink START (rede)");
                                new BackgroundApiTask(new LoginResponseCallback(loginFragment2, 0)).execute(new String[0]);
                                AppConfig.isAdultContent = Boolean.TRUE;
                            }
                        } else {
                            // No expiry date: the login container is animated to GONE and the
                            // trial container to VISIBLE, both passed 400L.
                            LoginFragmentBinding loginFragmentBinding7 = loginFragment2.binding;
                            Integer valueOf = Integer.valueOf(R.id.fragment_login_container);
                            Long valueOf2 = 400L;
                            Utils.animateVisibility(loginFragmentBinding7.fragmentLoginContainer, valueOf, valueOf2, View.GONE);
                            LoginFragmentBinding loginFragmentBinding8 = loginFragment2.binding;
                            Utils.animateVisibility(loginFragmentBinding8.requestTrial.root, Integer.valueOf(R.id.request_trial_container), valueOf2, View.VISIBLE);
                            Config appConfig4 = AppConfig.playerState;
                            if (appConfig4 != null) {
                                String apiKey2 = appConfig4.appLogo;
                                // The logo loads only when appLogo starts with "http" exactly,
                                // since the false flag means the case is not ignored; any other
                                // value leaves the current image.
                                if (StringsKt.startsWith(apiKey2, "http", false)) {
                                    Context context2 = loginFragment2.requireContext();
                                    String apiKey3 = AppConfig.playerState.appLogo;
                                    LoginFragmentBinding loginFragmentBinding9 = loginFragment2.binding;
                                    ImageLoader.load(context2, apiKey3, loginFragmentBinding9.requestTrial.icLogo);
                                }
                            }
                            // Only when appKey equals this literal is the trial offered and the
                            // start button wired to ButtonClickListener id 0. Any other key just
                            // shows a toast saying the trial could not be generated.
                            if (AppConfig.playerState.appKey.equals("YOUR_APP_KEY")) {
                                AskWantTestKt.askWantTest(loginFragment2);
                                LoginFragmentBinding loginFragmentBinding10 = loginFragment2.binding;
                                loginFragmentBinding10.requestTrial.buttonStartTrial.setOnClickListener(new ButtonClickListener(loginFragment2, 0));
                                break;
                            } else {
                                Toast.makeText(loginFragment2.requireContext(), "Não foi possível gerar seu teste.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    } else {
                        // A null errorMessage becomes an empty string, so showLogout and
                        // revealMessage never receive null.
                        String errorText = "";
                        String str3 = deviceEntry.errorMessage;
                        if (str3 != null) {
                            errorText = str3;
                        }
                        // areEqual is null-safe, so a null errorCode takes the revealMessage path.
                        // screen_limit is the only code that logs out, and it passes true as the
                        // flag.
                        if (Intrinsics.areEqual(deviceEntry.errorCode, "screen_limit")) {
                            loginFragment2.showLogout(errorText, true);
                            break;
                        } else {
                            loginFragment2.revealMessage(errorText, null, false);
                            break;
                        }
                    }
                } else if (loginFragment2.timeMillis <= 3 && StringsKt.startsWith(message.toString(), "E002", false)) {
                    // The attempt number is read before the UI update; the same value fills the
                    // try_reconnect placeholder and is passed to tryReconnect.
                    long j = loginFragment2.timeMillis;
                    LoginFragmentBinding loginFragmentBinding11 = loginFragment2.binding;
                    loginFragmentBinding11.mainLegend.setVisibility(View.VISIBLE);
                    String string = loginFragment2.getResources().getString(R.string.try_reconnect);
                    LoginFragmentBinding loginFragmentBinding12 = loginFragment2.binding;
                    loginFragmentBinding12.mainLegend.setText(String.format(string, Long.valueOf(loginFragment2.timeMillis)));
                    TryReconnectKt.tryReconnect(loginFragment2, j);
                    break;
                } else {
                    loginFragment2.revealMessage("[" + message + "] Sem comunicação. Tente novamente", "Desligue seu roteador na tomada por 2 minutos, e tente novamente.", false);
                    break;
                }
        }
    }
}
