/*
 * Checks, through a real FragmentActivity and FragmentManager, how BaseFragment hooks up a
 * subclass's view and keys. The subclass's two-argument onCreateView must supply the fragment's
 * view. BaseFragment must keep that view in rootView until the fragment is removed. handleKeyDown
 * must pass the key code on to the subclass's NavigationListener onKeyDown. Screen is the minimal
 * fragment used: it records the view it builds and the last key it receives, and leaves the other
 * listener callbacks empty.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import com.melratec.ttv.NavigationManager;
import com.melratec.ttv.models.Streaming;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The screens build their view in the two-argument onCreateView and take remote keys through
 * NavigationListener; the framework and the activity reach both only through BaseFragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentTest {

    /**
     * Public and static, because the fragment manager recreates fragments by reflection through a
     * public no-argument constructor.
     */
    public static class Screen extends BaseFragment implements NavigationListener {
        View built;
        int lastKey;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container) {
            built = new FrameLayout(inflater.getContext());
            return built;
        }

        @Override public void onStateChanged(NavigationManager.State state) {}
        @Override public void onBack() {}
        @Override public void onReset() {}
        @Override public void onKeyDown(Integer keyCode, KeyEvent event) { lastKey = keyCode; }
        @Override public void onKeyUp(Integer keyCode, KeyEvent event) {}
        @Override public Streaming getStreaming() { return null; }
    }

    @Test
    public void screenViewAndKeysComeThroughTheFrameworkLifecycle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Screen screen = new Screen();
        // commitNow runs the transaction synchronously, so the view exists when the assertions
        // read it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        // Sameness with getView requires the framework's view callback to hand back exactly the
        // view the two-argument onCreateView built.
        assertSame(screen.built, screen.getView());
        assertSame(screen.built, screen.rootView);

        // The key reaches onKeyDown only because Screen implements NavigationListener; lastKey
        // then holds the DPAD_RIGHT code.
        screen.handleKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(KeyEvent.KEYCODE_DPAD_RIGHT, screen.lastKey);

        activity.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
        // After removal the stored view must be cleared, so the fragment keeps no view past its
        // view lifecycle.
        assertNull(screen.rootView);
    }
}
