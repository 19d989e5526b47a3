/*
 * Holds the trial request panel's views so callers reach them through fields rather than lookups;
 * the constructor only stores the five references it is given and does not check them for null.
 */
package app.core;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the trial request panel (request_trial_container inside fragment_login).
 */
public final class RequestTrialBinding {
    public final ConstraintLayout root;
    public final Button buttonStartTrial;
    public final ConstraintLayout buttonStartTrialContainer;
    public final AppCompatImageView icLogo;
    public final View requestTrialColor;

    /**
     * The fields are final, so a binding stays tied to the views it was built with.
     */
    public RequestTrialBinding(ConstraintLayout root, Button buttonStartTrial, ConstraintLayout buttonStartTrialContainer,
            AppCompatImageView icLogo, View requestTrialColor) {
        this.root = root;
        this.buttonStartTrial = buttonStartTrial;
        this.buttonStartTrialContainer = buttonStartTrialContainer;
        this.icLogo = icLogo;
        this.requestTrialColor = requestTrialColor;
    }
}
