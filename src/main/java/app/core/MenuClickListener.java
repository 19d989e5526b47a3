package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.R;

import java.util.ArrayList;

/**
 * The header menu buttons (set up by LoginResultHandler after login): each kind opens its tab
 * through MainActivity.openMenu. Kind 9 is the phone's menu button, which lists all the tabs.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;
    // The header's tab buttons in their order, and the kind each one's listener has.
    static final int[] TABS = {R.id.menu_tv, R.id.menu_sports, R.id.menu_movies, R.id.menu_series, R.id.menu_novels,
            R.id.menu_kids, R.id.menu_adult, R.id.menu_favorite, R.id.menu_search, R.id.menu_config, R.id.menu_account};
    static final int[] TAB_KINDS = {0, 3, 4, 5, 6, 7, 8, 11, 2, 10, 1};

    public MenuClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                activity.openMenu("menu_tv");
                break;
            case 1:
                activity.openMenu("profile");
                break;
            case 2:
                activity.openMenu("search");
                break;
            case 3:
                activity.openMenu("menu_sports");
                break;
            case 4:
                activity.openMenu("menu_movies");
                break;
            case 5:
                activity.openMenu("menu_series");
                break;
            case 6:
                activity.openMenu("menu_novels");
                break;
            case 7:
                activity.openMenu("menu_kids");
                break;
            case 8:
                activity.openMenu("menu_adult");
                break;
            case 9: {
                // The phone's header has this button only: it lists the header's tabs (the TV's
                // buttons, hidden on a phone) and opens the chosen one as that button's kind does.
                ArrayList<CharSequence> names = new ArrayList<>();
                ArrayList<Integer> kinds = new ArrayList<>();
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == R.id.menu_adult && !AppConfig.currentUser.adultContent) continue;
                    View tab = activity.findViewById(TABS[i]);
                    names.add(tab instanceof TextView ? ((TextView) tab).getText() : tab.getContentDescription());
                    kinds.add(TAB_KINDS[i]);
                }
                AlertDialog menu = new AlertDialog.Builder(activity)
                        .setItems(names.toArray(new CharSequence[0]), (dialog, which) -> new MenuClickListener(activity, kinds.get(which)).onClick(view))
                        .show();
                // The remote's focus on a tab shows (the theme's ripple draws none for it)
                menu.getListView().setSelector(R.drawable.epg_row_background);
                break;
            }
            case 10:
                activity.openMenu("configuration");
                break;
            default:
                activity.openMenu("favorite");
                break;
        }
    }
}
