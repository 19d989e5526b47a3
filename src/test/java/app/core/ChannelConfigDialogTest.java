/*
 * Shows ChannelConfigDialog on a Robolectric activity with a callback that records each action it
 * receives. The test clicks the favourite button twice and the report button once, then checks the
 * recorded action sequence and that the report button ends disabled.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.melratec.ttv.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The live channel's options dialog hands the infobar callback (PlayerActionCallback2 mode 0)
 * its action: the favourite button adds, then removes; report is sent once and disables itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelConfigDialogTest {

    @Test
    public void favouriteTogglesAndReportIsSentOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Object> actions = new ArrayList<>();
        // The lambda ignores the ok flag and appends actions in arrival order, so the list
        // compares directly with the expected sequence.
        ChannelConfigDialog dialog = new ChannelConfigDialog(activity, (ok, action) -> actions.add(action), false);
        dialog.show();

        View favorite = dialog.findViewById(R.id.button_favorite_channel);
        favorite.performClick();
        // The second click must undo the first, giving ADD_FAV then REM_FAV, so the dialog has to
        // track favourite state between clicks.
        favorite.performClick();
        View report = dialog.findViewById(R.id.button_report_channel);
        report.performClick();

        assertEquals(Arrays.asList("ADD_FAV", "REM_FAV", "REPORT"), actions);
        // The report button is left disabled after its single REPORT action.
        assertFalse(report.isEnabled());
    }
}
