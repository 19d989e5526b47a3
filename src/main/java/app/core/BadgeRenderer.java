/*
 * Builds the chips of a badge row from a badge list. render clears the container, inflates
 * item_badge for each badge that passes the count and header filters, and styles its text,
 * background and icon from the badge. It then shows or hides the container. renderBadges forwards
 * its arguments unchanged to render, and checkNonnegative is a separate size guard.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.ttv.R;
import com.melratec.ttv.models.Badge;

import java.util.List;

/**
 * Fills a badge row (cards, details header) with one chip per album badge.
 */
public class BadgeRenderer {

    /**
     * Replaces the container's chips with at most maxCount badges, in list order (the album keeps
     * them by priority). Badges marked onlyHeader appear only when inHeader is true. The container
     * is hidden when no chip is shown.
     */
    public static void render(Context context, LinearLayout container, List<Badge> badges, int maxCount, boolean inHeader) {
        // With a null container there is nothing to fill, so the visibility update at the end is
        // skipped too.
        if (container == null) {
            return;
        }
        // Clearing first means rendering the same row again replaces the old chips instead of
        // adding to them.
        container.removeAllViews();
        int shown = 0;
        if (badges != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            float density = context.getResources().getDisplayMetrics().density;
            for (Badge badge : badges) {
                // The limit counts only chips actually added, so skipped header-only badges use no
                // slot. For example, with maxCount 2 and badges [header-only, A, B] outside the
                // header, A and B are shown.
                if (shown >= maxCount) {
                    break;
                }
                if (badge.isOnlyHeader() && !inHeader) {
                    continue;
                }
                View chip = inflater.inflate(R.layout.item_badge, container, false);
                TextView text = chip.findViewById(R.id.badge_text);
                if (badge.hasText()) {
                    text.setText(badge.getText());
                    Integer textColor = badge.parseTextColor();
                    if (textColor != null) {
                        text.setTextColor(textColor);
                    }
                } else {
                    // A badge without text keeps only its background and, if it has one, its icon.
                    text.setVisibility(View.GONE);
                }
                Integer backgroundColor = badge.parseBackgroundColor();
                if (backgroundColor != null) {
                    GradientDrawable background = new GradientDrawable();
                    background.setColor(backgroundColor);
                    // The radius is 4 dp converted to pixels: at density 2.0 it is 8 px. A badge
                    // whose background color does not parse keeps the layout's own background.
                    background.setCornerRadius(4 * density);
                    chip.setBackground(background);
                }
                if (badge.hasIcon()) {
                    ImageView icon = chip.findViewById(R.id.badge_icon);
                    icon.setVisibility(View.VISIBLE);
                    ImageLoader.load(context, badge.getIcon(), icon);
                }
                container.addView(chip);
                shown++;
            }
        }
        // shown stays 0 for a null list, for maxCount 0 or less, or when every badge is
        // header-only outside the header, so the row is hidden in those cases.
        container.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
    }

    public static void renderBadges(Context context, LinearLayout container, List<Badge> badges, int maxCount, boolean inHeader) {
        render(context, container, badges, maxCount, inHeader);
    }

    /**
     * Throws IllegalArgumentException for a negative size; returns it otherwise.
     */
    public static int checkNonnegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
