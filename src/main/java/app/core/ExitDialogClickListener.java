/*
 * Click handler for the exit dialog's buttons, with the behaviour chosen by the action code: 0
 * cancels by clearing the activity's back-pressed flag and closing the dialog, and any other code
 * shuts the app down. The shutdown resets AppConfig flags, cancels and clears the activity's
 * background jobs, and notifies the current fragment. It then releases video, the TV service,
 * session resources and the trailer player, finishes the activity, and schedules a CallbackRunner
 * on the main thread 300 ms later. If any step throws, the error is logged and the process exits
 * at once.
 */
package app.core;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.melratec.ttv.MainActivity;

import kotlinx.coroutines.Job;

public final class ExitDialogClickListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;
    public final MainActivity activity;

    public ExitDialogClickListener(MainActivity mainActivity, Dialog dialog, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                MainActivity mainActivity = this.activity;
                Dialog dialog = this.dialog;
                Logger.logInfo("exitAppCompletely() - Iniciando saída completa do app");
                // Set before any cleanup step, so the static flag already reads true while the
                // rest runs.
                MainActivity.isExiting = true;
                try {
                    Boolean falseValue = Boolean.FALSE;
                    AppConfig.isPremium = falseValue;
                    AppConfig.isAdultContent = falseValue;
                    AppConfig.isActive = falseValue;
                    mainActivity.getGlobalSync().stop();
                    // Each job is cancelled only if present, and its reference is then set to
                    // null, so a second pass finds nothing left to cancel.
                    Job youAreHereJob = mainActivity.getHibernateJob();
                    if (youAreHereJob != null) {
                        youAreHereJob.cancel(null);
                    }
                    mainActivity.setHibernateJob(null);
                    Job trailerJob = mainActivity.getTrailerJob();
                    if (trailerJob != null) {
                        trailerJob.cancel(null);
                    }
                    mainActivity.setTrailerJob(null);
                    Job notificationJob = mainActivity.getNotificationJob();
                    if (notificationJob != null) {
                        notificationJob.cancel(null);
                    }
                    mainActivity.setNotificationJob(null);
                    AppConfig.isTrial = falseValue;
                    AppConfig.cancelReason = "";
                    AppConfig.ticket = "";
                    AppConfig.isSubscribed = falseValue;
                    // Casts the navigator's current entry to NavItem; if there is none the
                    // dereference throws and the catch path exits the process.
                    BaseFragment currentFragment = ((NavItem)mainActivity.getNavigation().getNavigator().values).target;
                    // Only a current fragment that implements NavigationListener gets onBack;
                    // other fragments are left as they are.
                    if (currentFragment instanceof NavigationListener) {
                        ((NavigationListener)currentFragment).onBack();
                    }
                    mainActivity.getNavigation().releaseVideoOnLeave();
                    mainActivity.stopTVService();
                    SessionResources.release();
                    TrailerPlayer trailerPlayer = mainActivity.getTrailerPlayer();
                    if (trailerPlayer != null) {
                        trailerPlayer.releasePlayer();
                    }
                    mainActivity.setTrailerPlayer(null);
                    Logger.logInfo("exitAppCompletely() - Recursos limpos, finalizando activity");
                    mainActivity.finish();
                    // The CallbackRunner is posted to the main looper to run 300 ms after finish()
                    // is requested.
                    new Handler(Looper.getMainLooper()).postDelayed((Runnable)new CallbackRunner(10), 300L);
                } catch (Exception exception) {
                    String text = Strings.prefixedConcat("exitAppCompletely() - Erro durante saída: ", exception.getMessage(), "text", "[ERROR] ");
                    boolean connected = AppConfig.isConnected;
                    // The error is sent as a LogTask only while AppConfig.isConnected is true.
                    // exit(0) runs in either case and does not return normally, so the dismiss
                    // below is reached only on the success path.
                    if (connected) {
                        new LogTask(text, 0).execute(new String[0]);
                    }
                    Runtime.getRuntime().exit(0);
                }
                dialog.dismiss();
                return;
            }
            case 0: {
                // Leaves the app running: only the back-pressed flag is reset to false before the
                // dialog closes.
                this.activity.setBackPressedOnce(false);
                this.dialog.dismiss();
                return;
            }
        }
    }
}
