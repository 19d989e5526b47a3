/*
 * Profile screen fragment. onViewCreated fills user fields from AppConfig.currentUser and wires
 * the button listeners. onResume starts background tasks for awards and devices each time the
 * screen resumes, and onDestroyView dismisses the shared expiration dialog. The view model is
 * lazy, and the activity-result launcher exists from construction. Award views are hidden either
 * in onResume, when the player state asks for it, or through hideAwardsViews.
 */
package app.core;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.NavigationManager;
import com.melratec.ttv.R;
import com.melratec.ttv.Utils;
import com.melratec.ttv.models.Streaming;

import java.util.Locale;
import kotlin.Lazy;

/**
 * Profile screen. Most content comes from the static AppConfig.currentUser and playerState. Key
 * and back handling are no-ops.
 */
public final class ProfileFragment extends BaseFragment implements NavigationListener {

    /**
     * Here only its null check is read, in onDestroyView, as the sign that a dialog was opened.
     */
    public ExpirationDialog dialog;

    public final ActivityResultLauncher requestPhoneLauncher;

    public final Lazy viewModel;

    /**
     * viewModel is created on first access. requestPhoneLauncher is registered during construction.
     */
    public ProfileFragment() {
        this.viewModel = kotlin.LazyKt.lazy(new ActionDispatcher(this, 14));
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        this.requestPhoneLauncher = registerForResult(new ProfileClickListener(this, 3), contract);
    }

    /**
     * Inflates without attaching to container, so the fragment framework adds the view itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The dialog dismissed is the static ExpirationDialog.sharedDialog, and only when this
        // fragment holds a dialog.
        if (this.dialog != null) {
            // Any exception from dismissing is caught so view teardown goes on. The message, or
            // "null" when it has none, is logged with an "[ERROR] " prefix only while
            // AppConfig.isConnected; otherwise it is dropped.
            try {
                Dialog dialog = ExpirationDialog.sharedDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                String message = "[ERROR] ".concat(String.valueOf(e.getMessage()));
                if (AppConfig.isConnected) {
                    new LogTask(message, 0).execute(new String[0]);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Config appConfig = AppConfig.playerState;
        // Award data loads unless hideAwards is set. In that case the award views are GONE,
        // while info is INVISIBLE and so keeps its space.
        if (appConfig == null || !appConfig.hideAwards) {
            // target is assigned before execute so the handler is in place once the task runs.
            SubscriptionHandler subscriptionHandler = new SubscriptionHandler(this, 0);
            BackgroundApiTask backgroundApiTask = new BackgroundApiTask(3);
            backgroundApiTask.target = subscriptionHandler;
            backgroundApiTask.execute(new String[0]);
        } else {
            ((AppCompatTextView) requireView().findViewById(R.id.label_awards)).setVisibility(View.GONE);
            ((AppCompatTextView) requireView().findViewById(R.id.no_awards)).setVisibility(View.GONE);
            ((RecyclerView) requireView().findViewById(R.id.recycler_awards)).setVisibility(View.GONE);
            ((LinearLayout) requireView().findViewById(R.id.linear_user_points)).setVisibility(View.GONE);
            ((AppCompatTextView) requireView().findViewById(R.id.info)).setVisibility(View.INVISIBLE);
        }
        // The device-list task starts on every resume, whatever hideAwards is, so returning to the
        // screen reloads the devices.
        RecyclerView devicesRecycler = (RecyclerView) requireView().findViewById(R.id.recycler_devices);
        TaggedCallback taskInstance = new TaggedCallback(this, 9, devicesRecycler);
        BackgroundApiTask task = new BackgroundApiTask(7);
        task.target = taskInstance;
        task.execute(new String[0]);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        ((TextView) view.findViewById(R.id.device_name)).setText(AppConfig.currentUser.deviceName);
        ((TextView) view.findViewById(R.id.login)).setText(AppConfig.currentUser.login);
        ((TextView) view.findViewById(R.id.user_points)).setText(String.valueOf(AppConfig.currentUser.points));
        // The value is shown in parentheses, so "5 days" appears as "(5 days)".
        String remainingDays = Utils.getRemainingDays(requireContext());
        ((TextView) view.findViewById(R.id.days_remaining)).setText("(" + remainingDays + ")");
        // For unsubscribed users, the cancel button keeps whatever visibility the layout gives it.
        if (AppConfig.currentUser.subscribed) {
            View cancelButton = (AppCompatButton) view.findViewById(R.id.cancel_signature);
            if (cancelButton != null) {
                cancelButton.setVisibility(View.VISIBLE);
            }
        }
        TextView androidIdView = (TextView) view.findViewById(R.id.android_id);
        String androidId = AppConfig.currentUser.androidId;
        // Locale.ROOT keeps the uppercase form the same on every device. Under a Turkish locale,
        // for example, "i" would become a dotted capital İ.
        Locale locale = Locale.ROOT;
        String upperAndroidId = androidId.toUpperCase(locale);
        androidIdView.setText(upperAndroidId);
        ((AppCompatImageButton) view.findViewById(R.id.show_password)).setOnClickListener(new DispatchClickListener(view, 9));
        ((AppCompatImageButton) view.findViewById(R.id.edit_password)).setOnClickListener(new ActionClickListener(this, 10, view));
        ((AppCompatButton) view.findViewById(R.id.cancel_signature)).setOnClickListener(new ProfileClickListener(this, 0));
        ((AppCompatButton) view.findViewById(R.id.insert_code)).setOnClickListener(new ProfileClickListener(this, 1));
        AppCompatButton connectPhoneButton = (AppCompatButton) view.findViewById(R.id.connect_phone);
        // playerState is read here without a null check, unlike in onResume, so it must be set
        // before the view is created. Example: a latestVersion of 42 reveals the update row, while
        // 41 or 0 leaves it hidden.
        int latestVersion = AppConfig.playerState.latestVersion;
        // an update is offered only when the published version is newer than this build
        if (latestVersion > 0 && latestVersion > 41) {
            View updateContainer = (LinearLayout) view.findViewById(R.id.update_app_container);
            AppCompatButton updateButton = (AppCompatButton) view.findViewById(R.id.update_app);
            if (updateContainer != null) {
                updateContainer.setVisibility(View.VISIBLE);
            }
            // The delayed runnable is posted one second later on the main looper, even when
            // updateButton is null.
            new Handler(Looper.getMainLooper()).postDelayed(new ViewRunnable(updateButton, 1), 1000L);
            if (updateButton != null) {
                updateButton.setOnClickListener(new ProfileClickListener(this, 2));
            }
        }
        ((TextView) view.findViewById(R.id.footer_app_version)).setText(AppConfig.appVersion);
        String adsBanner = AppConfig.playerState.adsBanner;
        // The banner is shown and loaded only when the adsBanner string is non-empty, and that
        // string must not be null.
        if (adsBanner.length() > 0) {
            AppCompatImageView adsImage = (AppCompatImageView) view.findViewById(R.id.image_ads);
            if (adsImage != null) {
                adsImage.setVisibility(View.VISIBLE);
            }
            ImageUtils.loadInto(requireContext(), AppConfig.playerState.adsBanner, adsImage, null);
        }
    }

    @Override
    public final void onStateChanged(NavigationManager.State state) {
    }

    /**
     * Unlike the hideAwards branch of onResume, this hides only the three award views and leaves
     * the points row and info text as they are.
     */
    public final void hideAwardsViews() {
        ((TextView) requireView().findViewById(R.id.label_awards)).setVisibility(View.GONE);
        ((TextView) requireView().findViewById(R.id.no_awards)).setVisibility(View.GONE);
        ((RecyclerView) requireView().findViewById(R.id.recycler_awards)).setVisibility(View.GONE);
    }

    @Override
    public final void onBack() {
    }

    @Override
    public final void onKeyDown(Integer num, KeyEvent keyEvent) {
    }

    @Override
    public final void onKeyUp(Integer num, KeyEvent keyEvent) {
    }

    /**
     * Returns focus to the insert-code button. The view must exist when this is called, because
     * requireView throws IllegalStateException otherwise.
     */
    @Override
    public final void onReset() {
        ((AppCompatButton) requireView().findViewById(R.id.insert_code)).requestFocus();
    }

    /**
     * Builds a new Streaming on each call rather than reusing one.
     */
    @Override
    public final Streaming getStreaming() {
        return new Streaming("TVX");
    }
}
