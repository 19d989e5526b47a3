/*
 * Runs a two-step issue-report flow for a media fragment through DialogManager callbacks. With
 * kind 0, a confirmed first dialog is replaced by a warning confirmation whose listener is a new
 * instance of this class with kind 1. With any other kind, a confirmed dialog opens a list of
 * thirteen issue options whose choice goes to IssueSelectedListener. Declining at either step only
 * dismisses the current dialog. The fragment, album and anchor view are passed unchanged to each
 * next step.
 */
package app.core;

import android.view.View;

import com.melratec.ttv.R;
import com.melratec.ttv.fragments.MediaFragment;
import com.melratec.ttv.models.Album;

import java.util.Arrays;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ReportDialogListener implements ResultCallback2 {

    public final MediaFragment fragment;
    public final Album album;
    public final View anchorView;

    /**
     * Picks the step: 0 is the first confirmation, and any other value is the warning step that
     * leads to the issue list.
     */
    public final int kind;

    /**
     * Only the fragment, album, anchor view and kind are kept; each next step builds its own
     * DialogManager from the fragment's context.
     */
    public ReportDialogListener(DialogManager dialogManager , MediaFragment fragment, Album album , View anchorView , int kind ) {
        this.fragment = fragment;
        this.album = album;
        this.anchorView = anchorView;
        this.kind = kind;
    }

    @Override
    public void onResult(Boolean confirmed, Object value) {

        // In both branches the flow advances only when confirmed is true and value equals the
        // string CONFIRM; confirmed with any other value is handled like a cancel.
        switch ( kind ) {
            case( 0 ):
                if (confirmed && Intrinsics.areEqual(value, "CONFIRM")) {
                    DialogManager.dismissDialog(); // Fecha a confirmação atual

                    MediaFragment fragment = this.fragment;
                    // requireContext throws IllegalStateException if the fragment is no longer
                    // attached, so the next dialog is only built while it still has a context.
                    DialogManager dialogManager = new DialogManager(fragment.requireContext());

                    String message = fragment.getString(R.string.dialog_report_warning);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");

                    String confirmaTXT = fragment.getString(R.string.dialog_yes);
                    Intrinsics.checkNotNullExpressionValue(confirmaTXT, "getString(...)");

                    String cancelTXT = fragment.getString(R.string.dialog_no);
                    Intrinsics.checkNotNullExpressionValue(cancelTXT, "getString(...)");

                    // Chains the next step with the same album and anchor and kind 1, so
                    // confirming the warning reaches the default branch below.
                    ReportDialogListener reportDialogListener = new ReportDialogListener(dialogManager, fragment, album, anchorView, 1);
                    dialogManager.showTintedConfirm(R.drawable.ic_assistant , message, confirmaTXT, cancelTXT, reportDialogListener);
                } else {
                    DialogManager.dismissDialog(); // Cancelado, fecha o diálogo e não volta
                }
                break;

            default:
                if (confirmed && Intrinsics.areEqual(value, "CONFIRM")) {
                    DialogManager.dismissDialog(); // Fecha a confirmação atual

                    // Only getString and requireContext are used on it, so the wider BaseFragment
                    // type is enough here.
                    BaseFragment fragmentVEL = this.fragment;

                    // Each option pairs a localized label with a fixed code string such as
                    // NOT_OPENING; the codes do not change with the device language.
                    List<IssueOption> issueItems = Arrays.asList(new IssueOption[]{
                            new IssueOption(fragmentVEL.getString(R.string.report_issue_not_opening), "NOT_OPENING"),
                            new IssueOption(fragmentVEL.getString(R.string.report_issue_freezing_playback), "FREEZING_PLAYBACK"),
                            new IssueOption(fragmentVEL.getString(R.string.report_issue_black_screen), "BLACK_SCREEN"),
                            new IssueOption(fragmentVEL.getString(R.string.report_issue_frozen_image), "FROZEN_IMAGE"),
                            new IssueOption(fragmentVEL.getString(R.string.report_issue_poor_image), "POOR_IMAGE"),
                            new IssueOption(fragmentVEL.getString(R.string.report_issue_no_sound), "NO_SOUND"),
                            new IssueOption(fragmentVEL.getString(R.string.report_issue_sound_failing), "SOUND_FAILING"),
                            new IssueOption(fragmentVEL.getString(R.string.report_issue_sound_out_of_sync), "SOUND_OUT_OF_SYNC"),
                            new IssueOption(fragmentVEL.getString(R.string.report_issue_no_subtitle), "NO_SUBTITLE"),
                            new IssueOption(fragmentVEL.getString(R.string.report_issue_subtitle_out_of_sync), "SUBTITLE_OUT_OF_SYNC"),
                            new IssueOption(fragmentVEL.getString(R.string.report_issue_wrong_subtitle_language), "WRONG_SUBTITLE_LANGUAGE"),
                            new IssueOption(fragmentVEL.getString(R.string.report_issue_wrong_content), "WRONG_CONTENT"),
                            new IssueOption(fragmentVEL.getString(R.string.report_issue_other), "OTHER")
                    });

                    DialogManager dialogManager = new DialogManager(fragmentVEL.requireContext());
                    String titleIssue = fragmentVEL.getString(R.string.dialog_report_select_issue);
                    Intrinsics.checkNotNullExpressionValue(titleIssue, "getString(...)");

                    // The same list instance goes both to showOptions and to
                    // IssueSelectedListener, together with the album, fragment, anchor view and
                    // the new dialog manager.
                    dialogManager.showOptions(R.drawable.ic_assistant , titleIssue , issueItems ,new IssueSelectedListener(issueItems, album, fragmentVEL, anchorView, dialogManager, 2));

                } else {
                    DialogManager.dismissDialog(); // Cancelado, fecha o diálogo e não volta
                }
                break;
        }



    }


}
