/*
 * Holds the login layout's views in final fields that only the constructor sets, so a caller looks
 * each view up once and then reads the fields. The constructor copies its nineteen arguments
 * without checking them, so a view passed as null stays null. One part is held as a nested
 * RequestTrialBinding instead of as views of its own.
 */
package app.core;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

/**
 * The views of fragment_login that the login screen reads after TrialFragment.onCreateView has
 * looked them up, one field per view, named after its id.
 */
public final class LoginFragmentBinding {
    /**
     * The outermost view, a ConstraintLayout like containerMessage and fragmentLoginContainer.
     */
    public final ConstraintLayout root;
    /**
     * One of five text views whose names end in RequestStats: account, final, location, prompt and
     * storage.
     */
    public final AppCompatTextView accountRequestStats;
    /** container_message: the message panel with the texts, the diagnostic and the exit button. */
    public final ConstraintLayout containerMessage;
    public final LinearLayout debugLabelContainer;
    /**
     * Both diagnostic lines are typed only as View, so only View methods reach them without a
     * cast.
     */
    public final View diagnosticLine1;
    public final View diagnosticLine2;
    public final AppCompatTextView finalRequestStats;
    public final ConstraintLayout fragmentLoginContainer;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final AppCompatTextView locationRequestStats;
    /** main_legend: the line under the logo, which also tells the reconnect attempts. */
    public final AppCompatTextView mainLegend;
    public final AppCompatImageView mainTitle;
    public final AppCompatTextView promptRequestStats;
    /**
     * A nested binding; its views are reached through this field rather than as fields here.
     */
    public final RequestTrialBinding requestTrial;
    public final AppCompatImageView sourceLinkErrorIcon;
    public final AppCompatTextView storageRequestStats;
    public final AppCompatTextView titleDebuggingMode;
    public final RelativeLayout urgentLabelContainer;

    /**
     * The arguments follow the fields' order, root first and the rest alphabetical by name;
     * swapping two of the same type, such as two AppCompatTextViews, still compiles but binds the
     * wrong view.
     */
    public LoginFragmentBinding(ConstraintLayout root, AppCompatTextView accountRequestStats, ConstraintLayout containerMessage,
            LinearLayout debugLabelContainer, View diagnosticLine1, View diagnosticLine2, AppCompatTextView finalRequestStats,
            ConstraintLayout fragmentLoginContainer, Guideline guidelineLeft, Guideline guidelineRight,
            AppCompatTextView locationRequestStats, AppCompatTextView mainLegend, AppCompatImageView mainTitle,
            AppCompatTextView promptRequestStats, RequestTrialBinding requestTrial, AppCompatImageView sourceLinkErrorIcon,
            AppCompatTextView storageRequestStats, AppCompatTextView titleDebuggingMode, RelativeLayout urgentLabelContainer) {
        this.root = root;
        this.accountRequestStats = accountRequestStats;
        this.containerMessage = containerMessage;
        this.debugLabelContainer = debugLabelContainer;
        this.diagnosticLine1 = diagnosticLine1;
        this.diagnosticLine2 = diagnosticLine2;
        this.finalRequestStats = finalRequestStats;
        this.fragmentLoginContainer = fragmentLoginContainer;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.locationRequestStats = locationRequestStats;
        this.mainLegend = mainLegend;
        this.mainTitle = mainTitle;
        this.promptRequestStats = promptRequestStats;
        this.requestTrial = requestTrial;
        this.sourceLinkErrorIcon = sourceLinkErrorIcon;
        this.storageRequestStats = storageRequestStats;
        this.titleDebuggingMode = titleDebuggingMode;
        this.urgentLabelContainer = urgentLabelContainer;
    }
}
