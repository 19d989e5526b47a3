/*
 * Runnable that performs one PlaybackController step with a message, picked by which: 0 posts the
 * message, 1 shows the loading overlay, and any other value dispatches it. Showing the overlay
 * reads and writes the controller's loadingPending and loadingView fields and adds the view to its
 * container, so the controller's state at run time decides whether anything is shown.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.melratec.ttv.R;

/**
 * Runs one {@link PlaybackController} step with a message: forwards it, or
 * shows the loading overlay with it as the spinner text.
 */
public final class PlayerLoadingTask implements Runnable {
    public static final int ACTION_POST_MESSAGE = 0;
    public static final int ACTION_SHOW_LOADING = 1;


    public final PlaybackController manager;
    public final String message;
    public final int which;

    public PlayerLoadingTask(PlaybackController manager, String message, int which) {
        this.which = which;
        this.manager = manager;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (which) {
            case ACTION_POST_MESSAGE:
                manager.postMessage(message);
                break;
            
            case ACTION_SHOW_LOADING:
                {
                    // Both checks happen when the task runs, not when it was posted, so a loading
                    // request cleared in between ends in the cancel log instead of an overlay.
                    if (manager.loadingPending && manager.canShowLoading()) {
                        Logger.logInfo("PlayerStateManager: Exibindo loading após delay");
                        LayoutInflater inflater = LayoutInflater.from(manager.context);
                        manager.loadingView = inflater.inflate(R.layout.layout_loading, null);
                        String text = this.message;
                        
                        // An empty message leaves the spinner text as the layout inflates it;
                        // otherwise the text is made visible and set, and both steps are skipped
                        // if the layout has no spinner_text view.
                        if (text.length() > 0) {
                            View textRoot = manager.loadingView;
                            Intrinsics.checkNotNull(textRoot);
                            TextView spinnerText = (TextView)textRoot.findViewById(R.id.spinner_text);
                            
                            if (spinnerText != null) {
                                spinnerText.setVisibility(View.VISIBLE);
                            }
                            
                            if (spinnerText != null) {
                                spinnerText.setText((CharSequence)text);
                            }
                        }
                        
                        View firstRoot = manager.loadingView;
                        Intrinsics.checkNotNull(firstRoot);
                        // Both guidelines are placed at half of their parent, and a guideline
                        // missing from the layout is skipped.
                        Guideline firstGuideline = (Guideline)firstRoot.findViewById(R.id.guideline5);
                        
                        if (firstGuideline != null) {
                            firstGuideline.setGuidelinePercent(0.5F);
                        }
                        
                        View secondRoot = manager.loadingView;
                        Intrinsics.checkNotNull(secondRoot);
                        Guideline secondGuideline = (Guideline)secondRoot.findViewById(R.id.guideline6);
                        
                        if (secondGuideline != null) {
                            secondGuideline.setGuidelinePercent(0.5F);
                        }
                        
                        View overlay = manager.loadingView;
                        Intrinsics.checkNotNull(overlay);
                        // The overlay starts transparent and is faded to full opacity over 300 ms
                        // once it has been added.
                        overlay.setAlpha(0.0F);
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                                -1, -1, 2006, 256, -3
                        );
                        
                        // A null container makes checkNotNull throw NullPointerException inside
                        // this try, so it is handled by the catch just like a failing addView.
                        try {
                            ViewGroup container = manager.container;
                            Intrinsics.checkNotNull(container);
                            container.addView(manager.loadingView, params);
                            View shown = manager.loadingView;
                            Intrinsics.checkNotNull(shown);
                            shown.animate().alpha(1.0F).setDuration(300L).start();
                            Logger.logInfo("PlayerStateManager: Loading exibido com fade-in");
                        } catch (Exception exception) {
                            String logLine = MessageFormatter.prefixed("PlayerStateManager: Erro ao adicionar loading: ", exception.getMessage(), "text", "[ERROR] ");
                            
                            if (AppConfig.errorReporting) {
                                new LogTask(logLine, 0).execute(new String[0]);
                            }
                            
                            // On failure the view reference and the pending flag are both cleared,
                            // so the controller does not treat the overlay as shown or still due.
                            manager.loadingView = (View)null;
                            manager.loadingPending = false;
                        }
                        
                        
                    } else {
                        Logger.logInfo("PlayerStateManager: Loading cancelado antes da exibição");
                    }

                   
                }
                break;

            // Values other than 0 and 1 go here, so an unknown which still dispatches the message.
            default:
                manager.dispatchMessage(message);
                break;
        }
    }
}
