/*
 * Drives a two-step issue report from a KidsFragment. Type 0 handles the first confirmation and,
 * on CONFIRM, opens a warning confirmation whose answer comes back to a new instance of type 1.
 * Type 1 handles that answer and, on CONFIRM, offers a list of issue options handled by
 * IssueSelectedListener. Any other answer, or a result not marked present, only dismisses the
 * dialog.
 */
package app.core;

import android.view.View;

import com.melratec.ttv.R;
import com.melratec.ttv.models.Album;

import java.util.Arrays;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ReportIssueCallback implements ResultCallback2 {
    public final int type;
    public final KidsFragment fragment;
    public final Album album;
    public final View view;

    public ReportIssueCallback(DialogManager dialogManager, KidsFragment x, Album album, View view, int i) {
        // type selects the step that onResult runs: 0 for the first confirmation, and any other
        // value for the second.
        this.type = i;
        this.fragment = x;
        this.album = album;
        this.view = view;
    }

    @Override
    public final void onResult(Boolean present, Object obj) {
        switch(this.type) {
            case 0:
                // Both a present result and the exact string CONFIRM are needed.
                // Intrinsics.areEqual accepts null, so a null obj counts as not confirmed.
                if (present && Intrinsics.areEqual(obj, "CONFIRM")) {
                    DialogManager.dismissDialog();

                    KidsFragment kidsFragment = this.fragment;
                    // requireContext throws IllegalStateException if the fragment is no longer
                    // attached when the answer arrives.
                    DialogManager dialogManager = new DialogManager(kidsFragment.requireContext());
                    String message = kidsFragment.getString(R.string.dialog_report_warning);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    String yes = kidsFragment.getString(R.string.dialog_yes);
                    Intrinsics.checkNotNullExpressionValue(yes, "getString(...)");
                    String no = kidsFragment.getString(R.string.dialog_no);
                    Intrinsics.checkNotNullExpressionValue(no, "getString(...)");
                    // A type 1 instance receives the same album and view, which carries them on to
                    // the option-list step.
                    dialogManager.showTintedConfirm(
                            R.drawable.ic_assistant,
                            message,
                            yes,
                            no,
                            new ReportIssueCallback(dialogManager, kidsFragment, this.album, this.view, 1)
                    );
                } else {
                    DialogManager.dismissDialog();
                }
                break;

            default:
                if (present && Intrinsics.areEqual(obj, "CONFIRM")) {
                    DialogManager.dismissDialog();

                    BaseFragment baseFragment = this.fragment;
                    // Thirteen options each pair a localized label with a fixed code, and the same
                    // list goes to both the dialog and the listener.
                    List listOf = Arrays.asList(new IssueOption[]{new IssueOption(baseFragment.getString(R.string.report_issue_not_opening), "NOT_OPENING"), new IssueOption(baseFragment.getString(R.string.report_issue_freezing_playback), "FREEZING_PLAYBACK"), new IssueOption(baseFragment.getString(R.string.report_issue_black_screen), "BLACK_SCREEN"), new IssueOption(baseFragment.getString(R.string.report_issue_frozen_image), "FROZEN_IMAGE"), new IssueOption(baseFragment.getString(R.string.report_issue_poor_image), "POOR_IMAGE"), new IssueOption(baseFragment.getString(R.string.report_issue_no_sound), "NO_SOUND"), new IssueOption(baseFragment.getString(R.string.report_issue_sound_failing), "SOUND_FAILING"), new IssueOption(baseFragment.getString(R.string.report_issue_sound_out_of_sync), "SOUND_OUT_OF_SYNC"), new IssueOption(baseFragment.getString(R.string.report_issue_no_subtitle), "NO_SUBTITLE"), new IssueOption(baseFragment.getString(R.string.report_issue_subtitle_out_of_sync), "SUBTITLE_OUT_OF_SYNC"), new IssueOption(baseFragment.getString(R.string.report_issue_wrong_subtitle_language), "WRONG_SUBTITLE_LANGUAGE"), new IssueOption(baseFragment.getString(R.string.report_issue_wrong_content), "WRONG_CONTENT"), new IssueOption(baseFragment.getString(R.string.report_issue_other), "OTHER")});

                    DialogManager dialogManager = new DialogManager(baseFragment.requireContext());
                    String title = baseFragment.getString(R.string.dialog_report_select_issue);
                    Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                    // The listener also receives this new dialog manager, the fragment and the
                    // view, with 0 as its last argument.
                    dialogManager.showOptions(R.drawable.ic_assistant, title, listOf, new IssueSelectedListener(listOf, this.album, baseFragment, this.view, dialogManager, 0));
                } else {
                    DialogManager.dismissDialog();
                }
                break;
        }
    }
}
