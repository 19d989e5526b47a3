/*
 * Chooses the tint colour lists and builds some drawables for AppCompat's stock abc_ drawables.
 * The constructor fills six untyped fields with groups of drawable ids. tintListFor then matches a
 * resource id against explicit cases and three of those groups to return a ColorStateList, or null
 * when nothing matches. The companion's static helpers build button colour lists and the
 * three-layer rating bar drawable, and apply a colour filter, and tintListFor relies on containsId
 * and buttonColorStateList.
 */
@file:Suppress("UNCHECKED_CAST")

package app.core

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.appcompat.widget.ResourceManagerInternal as DrawableManager
import com.melratec.ttv.R

/**
 * Tint lists and drawables for the AppCompat widgets (drawable manager hooks).
 *
 * Split out of PlayerManager.kt, where this code had been fused in (it was one of that class's
 * "modes"); the field names are kept from there.
 */
class DrawableTints {

    @JvmField
    var pool: Any? = null

    @JvmField
    var activePlayers: Any? = null

    @JvmField
    var playerConfigurations: Any? = null

    @JvmField
    var eventListeners: Any? = null

    @JvmField
    var metricsListeners: Any? = null

    @JvmField
    var metrics: Any? = null

    /**
     * Each field gets one IntArray of drawable ids, and tintListFor casts them back to IntArray.
     * Changing a field's type breaks those casts at run time.
     */
    constructor() {
        pool = intArrayOf(
            R.drawable.abc_textfield_search_default_mtrl_alpha,
            R.drawable.abc_textfield_default_mtrl_alpha,
            R.drawable.abc_ab_share_pack_mtrl_alpha
        )
        // Ids in this group are tinted with the theme's colorControlNormal list by tintListFor.
        activePlayers = intArrayOf(
            R.drawable.abc_ic_commit_search_api_mtrl_alpha,
            R.drawable.abc_seekbar_tick_mark_material,
            R.drawable.abc_ic_menu_share_mtrl_alpha,
            R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
            R.drawable.abc_ic_menu_cut_mtrl_alpha,
            R.drawable.abc_ic_menu_selectall_mtrl_alpha,
            R.drawable.abc_ic_menu_paste_mtrl_am_alpha
        )
        playerConfigurations = intArrayOf(
            R.drawable.abc_textfield_activated_mtrl_alpha,
            R.drawable.abc_textfield_search_activated_mtrl_alpha,
            R.drawable.abc_cab_background_top_mtrl_alpha,
            R.drawable.abc_text_cursor_material,
            R.drawable.abc_text_select_handle_left_mtrl,
            R.drawable.abc_text_select_handle_middle_mtrl,
            R.drawable.abc_text_select_handle_right_mtrl
        )
        eventListeners = intArrayOf(
            R.drawable.abc_popup_background_mtrl_mult,
            R.drawable.abc_cab_background_internal_bg,
            R.drawable.abc_menu_hardkey_panel_mtrl_mult
        )
        // The tab indicator and the search text field take the abc_tint_default colour list.
        metricsListeners = intArrayOf(
            R.drawable.abc_tab_indicator_material,
            R.drawable.abc_textfield_search_material
        )
        // Check box and radio button drawables, still and animated, take abc_tint_btn_checkable.
        metrics = intArrayOf(
            R.drawable.abc_btn_check_material,
            R.drawable.abc_btn_radio_material,
            R.drawable.abc_btn_check_material_anim,
            R.drawable.abc_btn_radio_material_anim
        )
    }

    companion object {
        @JvmStatic
        fun containsId(id: Int, ids: IntArray): Boolean {
            for (candidate in ids) {
                if (candidate == id) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun buttonColorStateList(context: Context, baseColor: Int): ColorStateList {
            val colors = IntArray(4)
            val highlight = ThemeColors.themeAttrColor(context, R.attr.colorControlHighlight)
            colors[0] = ThemeColors.disabledThemeAttrColor(context, R.attr.colorButtonNormal)
            // Pressed and focused get the same colour: colorControlHighlight blended with
            // baseColor. For a borderless button, baseColor is 0.
            colors[1] = ColorBlend.composite(highlight, baseColor)
            colors[2] = ColorBlend.composite(highlight, baseColor)
            colors[3] = baseColor
            val states = arrayOf(
                ThemeColors.DISABLED_STATE,
                ThemeColors.PRESSED_STATE,
                ThemeColors.FOCUSED_STATE,
                ThemeColors.EMPTY_STATE
            )
            return ColorStateList(states, colors)
        }

        /**
         * Procura na fila o período que corresponde à posição atual do player.
         */
        @JvmStatic
        fun ratingBarLayers(manager: DrawableManager, context: Context, dimenRes: Int): LayerDrawable {
            // Builds the three layers of a rating bar whose stars are dimenRes pixels square. The
            // full star is used as the background and, tiled, as the progress layer. The half star
            // is used as the secondary progress layer.
            val size = context.resources.getDimensionPixelSize(dimenRes)
            val star = manager.getDrawable(context, R.drawable.abc_star_black_48dp)
            val halfStar = manager.getDrawable(context, R.drawable.abc_star_half_black_48dp)
            val background: BitmapDrawable
            val progress: BitmapDrawable
            // A star that is already a BitmapDrawable of exactly size by size is reused, and
            // progress gets its own drawable over the same bitmap. Anything else is drawn once
            // into a new ARGB_8888 bitmap that both layers share.
            if (star is BitmapDrawable && star.intrinsicWidth == size && star.intrinsicHeight == size) {
                background = star
                progress = BitmapDrawable(star.bitmap)
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                star.setBounds(0, 0, size, size)
                star.draw(canvas)
                background = BitmapDrawable(bitmap)
                progress = BitmapDrawable(bitmap)
            }
            // Only the progress layer repeats across its width, so one star bitmap fills a bar of
            // any length. The half star is not tiled.
            progress.tileModeX = Shader.TileMode.REPEAT
            val secondary: BitmapDrawable
            if (halfStar is BitmapDrawable && halfStar.intrinsicWidth == size && halfStar.intrinsicHeight == size) {
                secondary = halfStar
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                halfStar.setBounds(0, 0, size, size)
                halfStar.draw(canvas)
                secondary = BitmapDrawable(bitmap)
            }
            // The layer ids are background, secondaryProgress and progress, the ids a ProgressBar
            // looks up in a LayerDrawable.
            val layers = LayerDrawable(arrayOf<Drawable>(background, secondary, progress))
            layers.setId(0, android.R.id.background)
            layers.setId(1, android.R.id.secondaryProgress)
            layers.setId(2, android.R.id.progress)
            return layers
        }
        @JvmStatic
        fun applyColorFilter(drawable: Drawable, color: Int, mode: PorterDuff.Mode?) {
            // mutate() comes first so the filter stays on this drawable and does not reach others
            // that share its state. A null mode falls back to TintFilters.DEFAULT_MODE.
            drawable.mutate().colorFilter = TintFilters.porterDuffFilter(color, mode ?: TintFilters.DEFAULT_MODE)
        }
    }

    /**
     * Retorna a lista de cores de tint para o drawable informado, ou null se não houver.
     */
    fun tintListFor(context: Context, resId: Int): ColorStateList? {
        // Each explicit id is tested in turn and the first match returns. Ids that fall through to
        // the group checks below can still end with null.
        if (resId == R.drawable.abc_edit_text_material) {
            return ColorLists.fromResource(context, R.color.abc_tint_edittext)
        }
        if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            return ColorLists.fromResource(context, R.color.abc_tint_switch_track)
        }
        if (resId == R.drawable.abc_switch_thumb_material) {
            // The three parallel arrays give disabled, checked and default thumb colours, and
            // their order matters because the first matching state wins.
            val states = arrayOfNulls<IntArray>(3)
            val colors = IntArray(3)
            val thumbColors = ThemeColors.themeAttrColorStateList(context, R.attr.colorSwitchThumbNormal)
            // A stateful thumb list supplies both its own colour for the disabled state and its
            // default colour. Without one, the disabled colour is derived from
            // colorSwitchThumbNormal.
            if (thumbColors != null && thumbColors.isStateful) {
                states[0] = ThemeColors.DISABLED_STATE
                colors[0] = thumbColors.getColorForState(states[0], 0)
                states[1] = ThemeColors.CHECKED_STATE
                colors[1] = ThemeColors.themeAttrColor(context, R.attr.colorControlActivated)
                states[2] = ThemeColors.EMPTY_STATE
                colors[2] = thumbColors.defaultColor
            } else {
                states[0] = ThemeColors.DISABLED_STATE
                colors[0] = ThemeColors.disabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal)
                states[1] = ThemeColors.CHECKED_STATE
                colors[1] = ThemeColors.themeAttrColor(context, R.attr.colorControlActivated)
                states[2] = ThemeColors.EMPTY_STATE
                colors[2] = ThemeColors.themeAttrColor(context, R.attr.colorSwitchThumbNormal)
            }
            return ColorStateList(states as Array<IntArray>, colors)
        }
        if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            return buttonColorStateList(context, ThemeColors.themeAttrColor(context, R.attr.colorButtonNormal))
        }
        if (resId == R.drawable.abc_btn_borderless_material) {
            // Borderless buttons pass 0, so the resting colour is 0 and only the pressed and
            // focused states get the highlight.
            return buttonColorStateList(context, 0)
        }
        if (resId == R.drawable.abc_btn_colored_material) {
            return buttonColorStateList(context, ThemeColors.themeAttrColor(context, R.attr.colorAccent))
        }
        // The two spinner ids skip this block and return abc_tint_spinner at the end. For any
        // other id, abc_seekbar_tick_mark_material for example, the groups are tried in order.
        // That id is found in activePlayers and gets colorControlNormal.
        if (resId != R.drawable.abc_spinner_mtrl_am_alpha && resId != R.drawable.abc_spinner_textfield_background_material) {
            // This relies on the constructor's arrays: activePlayers, metricsListeners and metrics must
            // be IntArrays here.
            if (containsId(resId, activePlayers as IntArray)) {
                return ThemeColors.themeAttrColorStateList(context, R.attr.colorControlNormal)
            }
            if (containsId(resId, metricsListeners as IntArray)) {
                return ColorLists.fromResource(context, R.color.abc_tint_default)
            }
            if (containsId(resId, metrics as IntArray)) {
                return ColorLists.fromResource(context, R.color.abc_tint_btn_checkable)
            }
            if (resId == R.drawable.abc_seekbar_thumb_material) {
                return ColorLists.fromResource(context, R.color.abc_tint_seek_thumb)
            }
            // An id in no group and no case above has no tint list.
            return null
        }
        // Only reached for abc_spinner_mtrl_am_alpha and
        // abc_spinner_textfield_background_material.
        return ColorLists.fromResource(context, R.color.abc_tint_spinner)
    }
}
