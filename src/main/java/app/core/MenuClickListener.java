package app.core;

import android.view.View;

import com.melratec.ttv.MainActivity;

import java.util.ArrayList;

/**
 * The header menu buttons (set up by LoginResultHandler after login): each kind opens its tab
 * through MainActivity.openMenu. Kind 9 is the phone's menu button, which opens the side list of
 * the main tabs.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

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
                ArrayList<Object> tabs = new ArrayList<>();
                tabs.add("menu_tv");
                tabs.add("menu_sports");
                tabs.add("menu_movies");
                tabs.add("menu_series");
                tabs.add("menu_novels");
                tabs.add("menu_kids");
                activity.toggleSidePanel(tabs, true);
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
