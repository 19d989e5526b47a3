package app.core

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.appcompat.widget.ThemeUtils
import androidx.core.graphics.ColorUtils

/*
 * The AppCompat tint helpers DrawableTints names under these holders; each is the AppCompat or
 * androidx.core member of the same meaning (ThemeUtils keeps its state sets package-private: they
 * are the same view states here).
 */

/** Colours of the context's theme attributes. */
object ThemeColors {
    @JvmField val DISABLED_STATE = intArrayOf(-android.R.attr.state_enabled)
    @JvmField val FOCUSED_STATE = intArrayOf(android.R.attr.state_focused)
    @JvmField val PRESSED_STATE = intArrayOf(android.R.attr.state_pressed)
    @JvmField val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    @JvmField val EMPTY_STATE = IntArray(0)

    @JvmStatic fun themeAttrColor(context: Context, attr: Int): Int = ThemeUtils.getThemeAttrColor(context, attr)

    @JvmStatic fun disabledThemeAttrColor(context: Context, attr: Int): Int =
        ThemeUtils.getDisabledThemeAttrColor(context, attr)

    @JvmStatic fun themeAttrColorStateList(context: Context, attr: Int): ColorStateList? =
        ThemeUtils.getThemeAttrColorStateList(context, attr)
}

/** A colour state list from a colour resource. */
object ColorLists {
    @JvmStatic fun fromResource(context: Context, resId: Int): ColorStateList? =
        AppCompatResources.getColorStateList(context, resId)
}

/** One colour drawn over another. */
object ColorBlend {
    @JvmStatic fun composite(foreground: Int, background: Int): Int = ColorUtils.compositeColors(foreground, background)
}

/** The shared colour filters that tint drawables. */
object TintFilters {
    @JvmField val DEFAULT_MODE: PorterDuff.Mode = PorterDuff.Mode.SRC_IN

    @JvmStatic fun porterDuffFilter(color: Int, mode: PorterDuff.Mode): PorterDuffColorFilter =
        ResourceManagerInternal.getPorterDuffColorFilter(color, mode)
}
