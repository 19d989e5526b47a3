package app.core;

import android.content.Context;
import android.os.AsyncTask;

import com.melratec.ttv.BaseApp;

import java.util.ArrayList;

/**
 * Inicia o prefetch de variáveis em segundo plano.
 */
public abstract class VariablesPrefetch {
    public static final Object lock = new Object();
    public static final ArrayList pendingList = new ArrayList();
    public static volatile int initState = 0;

    public static volatile boolean started = false;

    public static volatile Object instance;

    /**
     * Inicia o fluxo de prefetch em background. Chamadas seguintes são no-op,
     * a menos que o início tenha falhado.
     */
    public static final void startPrefetch(BaseApp appInstance) {
        // initState is checked and set under lock, so only one caller moves it from 0 to 1 and
        // starts the task.
        synchronized (lock) {
            if (initState != 0) {
                return;
            }
            initState = 1;
        }

        try {
            Context context = appInstance.getApplicationContext();
            new ConnectivityChecker(context, new BlockedCallback(4)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } catch (Exception e) {
            String logLine = MessageFormatter.prefixed("VariablesPrefetch: falha ao iniciar prefetch: ", e.getMessage(), "text", "[ERROR] ");
            if (AppConfig.errorReporting) {
                new LogTask(logLine, 0).execute(new String[0]);
            }
            // Only a failure to start resets the state to 0, which lets a later call try again.
            // After a successful start the state stays 1.
            synchronized (lock) {
                initState = 0;
            }
        }
    }

}
