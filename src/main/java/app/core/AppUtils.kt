/*
 * Gathers helpers that keep no state of their own: drawable tinting, attribute id tables for
 * vector and animator parsing, array and string building, JSON field reads, view ancestry checks,
 * CSS-style color text and label localization. The JSON readers reject a bad key up front, fall
 * back to a default or null when a field is missing, and send extraction or parse failures to
 * ExceptionLogger instead of throwing. localizeLabel is the only helper with shared state: it
 * fills and reuses the LabelTranslations maps across calls, so results from earlier calls change
 * which lookup path later calls take.
 */
package app.core

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.melratec.ttv.R
import androidx.leanback.transition.FadeAndShortSlide
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Shared utility functions.
 */
abstract class AppUtils {
    /**
     * Returns the view's current horizontal translation unchanged, so the slide contributes no
     * extra offset unless a subclass overrides this.
     */
    open fun getSlideTranslationX(fadeAndShortSlide: FadeAndShortSlide, viewGroup: ViewGroup, view: View, position: IntArray): Float = view.translationX

    /**
     * Vertical counterpart of getSlideTranslationX, also returning the view's current translation
     * as is.
     */
    open fun getSlideTranslationY(fadeAndShortSlide: FadeAndShortSlide, viewGroup: ViewGroup, view: View, position: IntArray): Float = view.translationY


    companion object {
        val lock = Any()
        /**
         * Framework attribute ids for a vector root; when passed to obtainStyledAttributes, each
         * id's position in this array is the index at which the returned TypedArray holds that
         * attribute.
         */
        val vectorAttrs =
            intArrayOf(
                android.R.attr.name,
                android.R.attr.tint,
                android.R.attr.height,
                android.R.attr.width,
                android.R.attr.alpha,
                android.R.attr.autoMirrored,
                android.R.attr.tintMode,
                android.R.attr.viewportWidth,
                android.R.attr.viewportHeight
            )
        /**
         * Same indexing rule as vectorAttrs applies to this and every id table below: reorder an
         * entry and every index read against it must change too.
         */
        val groupAttrs =
            intArrayOf(
                android.R.attr.name,
                android.R.attr.pivotX,
                android.R.attr.pivotY,
                android.R.attr.scaleX,
                android.R.attr.scaleY,
                android.R.attr.rotation,
                android.R.attr.translateX,
                android.R.attr.translateY
            )
        val pathAttrs =
            intArrayOf(
                android.R.attr.name,
                android.R.attr.fillColor,
                android.R.attr.pathData,
                android.R.attr.strokeColor,
                android.R.attr.strokeWidth,
                android.R.attr.trimPathStart,
                android.R.attr.trimPathEnd,
                android.R.attr.trimPathOffset,
                android.R.attr.strokeLineCap,
                android.R.attr.strokeLineJoin,
                android.R.attr.strokeMiterLimit,
                android.R.attr.strokeAlpha,
                android.R.attr.fillAlpha,
                android.R.attr.fillType
            )
        val clipPathAttrs =
            intArrayOf(
                android.R.attr.name,
                android.R.attr.pathData,
                android.R.attr.fillType
            )
        val animatedVectorAttrs = intArrayOf(android.R.attr.drawable)
        val targetAttrs =
            intArrayOf(
                android.R.attr.name,
                android.R.attr.animation
            )
        val animatorAttrs =
            intArrayOf(
                android.R.attr.interpolator,
                android.R.attr.duration,
                android.R.attr.startOffset,
                android.R.attr.repeatCount,
                android.R.attr.repeatMode,
                android.R.attr.valueFrom,
                android.R.attr.valueTo,
                android.R.attr.valueType
            )
        val orderingAttrs = intArrayOf(android.R.attr.ordering)
        val propertyValuesHolderAttrs =
            intArrayOf(
                android.R.attr.valueFrom,
                android.R.attr.valueTo,
                android.R.attr.valueType,
                android.R.attr.propertyName
            )
        val keyframeAttrs =
            intArrayOf(
                android.R.attr.value,
                android.R.attr.interpolator,
                android.R.attr.valueType,
                android.R.attr.fraction
            )
        val pathMotionAttrs =
            intArrayOf(
                android.R.attr.propertyName,
                android.R.attr.pathData,
                android.R.attr.propertyXName,
                android.R.attr.propertyYName
            )
        /**
         * Forwards straight to Drawable.setTint, which applies a single color tint.
         */
        fun setDrawableTint(drawable: Drawable, i: Int) {
            drawable.setTint(i)
        }

        /**
         * A null list passed through to setTintList clears any tint list already on the drawable.
         */
        fun setDrawableTintList(drawable: Drawable, list: ColorStateList?) {
            drawable.setTintList(list)
        }

        fun setDrawableTintMode(drawable: Drawable, mode: PorterDuff.Mode?) {
            drawable.setTintMode(mode)
        }

        @JvmStatic
        fun postJson(url: String, body: JSONObject): ApiResult = ApiClient.postJson(url, body)

        /**
         * The transform, when given, takes priority over every type check. Null and CharSequence
         * values go through the CharSequence overload, where StringBuilder writes null as "null".
         * A Char is appended as a character rather than as its numeric code. Any other value is
         * appended through toString.
         */
        fun appendValue(builder: StringBuilder, value: Any?, transform: ((Any?) -> CharSequence)?) {
            if (transform != null) {
                (builder as Appendable).append(transform(value))
            } else if (value == null || (value is CharSequence)) {
                (builder as Appendable).append(value as CharSequence?)
            } else if (value is Char) {
                (builder as Appendable).append(value)
            } else {
                (builder as Appendable).append(value.toString() as CharSequence)
            }
        }

        /**
         * Follows the Collection.toArray(T[]) contract. Example: a 2-element collection into a
         * length-5 array fills indexes 0 and 1, writes null at index 2 and leaves 3 and 4 as they
         * were. A length-1 array is replaced by a new array of the same component type.
         */
        fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size
            var array = array
            if (array.size < size) {
                @Suppress("UNCHECKED_CAST")
                array = java.lang.reflect.Array.newInstance(
                    array.javaClass.componentType,
                    size
                ) as Array<Any?>
            }
            copyToArray(collection, array)
            // The null written just past the last copied element marks where the collection's
            // contents end.
            if (array.size > size) {
                array[size] = null
            }
            return array
        }

        /**
         * Requires array.size to be at least the collection size; otherwise the write throws
         * ArrayIndexOutOfBoundsException partway through the copy.
         */
        fun copyToArray(collection: Collection<*>, array: Array<Any?>) {
            var i = 0
            collection.forEach {
                array[i++] = it
            }
        }

        /**
         * Only the first count slots are checked. A count larger than the array throws an index
         * exception, and the message names the first null index found.
         */
        fun checkNoNullElements(count: Int, array: Array<Any?>) {
            for (index in 0 until count) {
                if (array[index] == null) {
                    throw NullPointerException("at index $index")
                }
            }
        }

        /**
         * Behaves the same as checkNoNullElements: throws at the first null among the first count
         * slots.
         */
        fun requireNoNullElements(count: Int, array: Array<Any?>) {
            for (index in 0 until count) {
                if (array[index] == null) {
                    throw NullPointerException("at index $index")
                }
            }
        }

        /**
         * An empty key is rejected, but a whitespace-only key is accepted here. optBoolean returns
         * defaultValue for missing keys and for values that are neither a boolean nor the text
         * "true" or "false".
         */
        @JvmStatic
        fun getJsonBoolean(json: JSONObject, key: String, defaultValue: Boolean): Boolean {
            if (key.isEmpty()) throw IllegalArgumentException("Key não pode ser null ou vazia")
            return json.optBoolean(key, defaultValue)
        }

        /**
         * A missing or non-numeric value yields 0, so the caller cannot tell it apart from a
         * stored 0. Doubles are truncated by optInt.
         */
        @JvmStatic
        fun getJsonInt(key: String, json: JSONObject): Int {
            if (key.isEmpty()) throw IllegalArgumentException("Key não pode ser null ou vazia")
            return json.optInt(key, 0)
        }

        @JvmStatic
        fun getJsonObject(key: String, json: JSONObject?): JSONObject? {
            // The key is checked after trimming, so a blank key is rejected as well as an empty
            // one.
            if (json == null) throw IllegalArgumentException("JSONObject não pode ser null")
            if (key.trim { it <= ' ' }.isEmpty()) throw IllegalArgumentException("Key não pode ser null ou vazia")

            // If the field holds something other than an object, getJSONObject throws. That
            // exception is logged and the method falls through to return null, the same result as
            // a missing or JSON-null field.
            try {
                if (json.has(key) && !json.isNull(key)) {
                    return json.getJSONObject(key)
                }
            } catch (e: Exception) {
                ExceptionLogger.error(
                    e,
                    StringBuilder("JsonUtils.getJsonObject: Erro ao extrair chave '").append(key).append("': ")
                )
            }
            return null
        }

        @JvmStatic
        fun getJsonString(json: JSONObject?, key: String, defaultValue: String?): String? {
            if (json == null) throw IllegalArgumentException("JSONObject não pode ser null")
            if (key.isEmpty()) throw IllegalArgumentException("Key não pode ser null ou vazia")

            // Missing and JSON-null fields both produce defaultValue. Any other value is turned
            // into text, so a number 5 becomes "5".
            val objTmp = json.opt(key)
            val value = if (objTmp == null || objTmp == JSONObject.NULL) {
                defaultValue
            } else {
                val strTmp = objTmp.toString() ?: ""
                // A field whose text is literally "null" produces an empty string, not
                // defaultValue.
                if (strTmp == "null") {
                    ""
                } else {
                    strTmp
                }
            }
            return value
        }

        @JvmStatic
        fun parseDate(value: String?): Date? {
            // Null and blank input return null without calling the parser. Text the formatter
            // cannot parse is logged and also returns null.
            if (value != null && value.trim { it <= ' ' }.isNotEmpty()) {
                try {
                    return AppConfig.isoDateFormat.parse(value)
                } catch (e: Exception) {
                    ExceptionLogger.error(
                        e,
                        StringBuilder("JsonUtils.parseDate: Erro ao parsear data '").append(value).append("': ")
                    )
                    return null
                }
            }
            return null
        }

        @JvmStatic
        fun getJsonLong(key: String, json: JSONObject): Long {
            // Blank keys throw. Missing or JSON-null fields return 0. A value getLong cannot
            // convert is logged and also returns 0.
            if (key.trim { it <= ' ' }.isEmpty()) throw IllegalArgumentException("Key não pode ser null ou vazia")
            try {
                var result = 0L
                if (json.has(key) && !json.isNull(key)) {
                    result = json.getLong(key)
                }
                return result
            } catch (e: Exception) {
                ExceptionLogger.error(
                    e,
                    StringBuilder("JsonUtils.getJsonLong: Erro ao extrair chave '").append(key).append("': ")
                )
                return 0L
            }
        }

        /**
         * Starts from the view itself, so passing the layout returns true. The walk stops when a
         * parent is not a View, such as the window root, or is null. A null view returns false.
         */
        fun isDescendantOf(layout: LinearLayout, view: View?): Boolean {
            var current = view
            while (current != null) {
                if (current == layout) return true
                val parent = current.parent
                current = if (parent is View) parent else null
            }
            return false
        }

        /**
         * Alpha is scaled to 0..1 with three decimals. Example: 0x80FF0000 gives 255,0,0 and
         * 128/255 = 0.502, producing "rgba(255,0,0,0.502)". Locale.US keeps the decimal separator
         * a dot.
         */
        fun getRgbaComponent(color: Int): String {
            val args =
                arrayOf(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255.0)
            return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", *args)
        }


        /**
         * Returns "" for null or blank input, a localized string when the label is known, or the
         * trimmed input unchanged. If the input has letters and is all uppercase, the localized
         * result is uppercased too.
         */
        @JvmStatic
        fun localizeLabel(context: Context, rawLabel: String?): String {
            // Logica auxiliar
            fun localizeDynamic(pattern: Regex, resId: Int, key: String): String? {
                val match = pattern.find(key)
                if (match != null) {
                    val numberStr = match.groupValues[1]
                    return context.getString(resId, numberStr.toInt())
                }
                return null
            }

            @Suppress("UNCHECKED_CAST")
            val staticMap = app.core.LabelTranslations.resultCache as MutableMap<String, Int>
            @Suppress("UNCHECKED_CAST")
            val dynamicMap = app.core.LabelTranslations.aliasCache as MutableMap<String, Int>
            @Suppress("UNCHECKED_CAST")
            val labelMap = app.core.LabelTranslations.labelMap as Map<String, Int>
            val rawLabel = rawLabel ?: return ""
            if (rawLabel.isBlank()) return ""

            // Inicializa cache dinâmico lazy
            if (dynamicMap.isEmpty() && labelMap.isNotEmpty()) {
                for ((k, v) in labelMap) {
                    dynamicMap[app.core.LabelTranslations.normalizeLabel(k)] = v.toInt()
                }
            }

            val trimmed = rawLabel.trim().toString()
            // The letter check keeps text with no letters from counting as caps. Example:
            // "TEMPORADA 2" is caps, but "2024" is not.
            val isAllCaps = trimmed.isNotEmpty() && trimmed == trimmed.uppercase(Locale.ROOT) && trimmed.any { it.isLetter() }

            val normalizedKey = app.core.LabelTranslations.normalizeLabel(trimmed)

            // Keys that reached resultCache on earlier calls are answered here without the alias
            // lookup.
            staticMap[normalizedKey]?.let { resId ->
                val res = context.getString(resId)
                return if (isAllCaps) res.uppercase(Locale.ROOT) else res
            }

            val formIdx = dynamicMap[normalizedKey]
            // The numbered patterns are tried only when no alias matched. They run against the
            // trimmed text, not the normalized key, and the first pattern that matches wins.
            if (formIdx == null) {
                localizeDynamic(Regex("^Temporada\\s+(\\d+)$", RegexOption.IGNORE_CASE), R.string.c_l31, trimmed)?.let {
                   return if(isAllCaps) it.uppercase(Locale.ROOT) else it
                }
                localizeDynamic(Regex("^Temp\\.?\\s+(\\d+)$", RegexOption.IGNORE_CASE), R.string.c_l32, trimmed)?.let {
                   return if(isAllCaps) it.uppercase(Locale.ROOT) else it
                }
                localizeDynamic(Regex("^Episódio\\s+(\\d+)$", RegexOption.IGNORE_CASE), R.string.s_a207, trimmed)?.let {
                   return if(isAllCaps) it.uppercase(Locale.ROOT) else it
                }
                localizeDynamic(Regex("^Capítulo\\s+(\\d+)$", RegexOption.IGNORE_CASE), R.string.z_consts_229, trimmed)?.let {
                   return if(isAllCaps) it.uppercase(Locale.ROOT) else it
                }
                // The trailing s? lets both the singular and the plural form match, for example "1
                // temporada" and "3 temporadas".
                localizeDynamic(Regex("^(\\d+)\\s+temporadas?$", RegexOption.IGNORE_CASE), R.string.c_l30, trimmed)?.let {
                   return if(isAllCaps) it.uppercase(Locale.ROOT) else it
                }
                localizeDynamic(Regex("^(\\d+)\\s+Episódios?$", RegexOption.IGNORE_CASE), R.string.s_a206, trimmed)?.let {
                   return if(isAllCaps) it.uppercase(Locale.ROOT) else it
                }
            }

            // An alias hit is copied into resultCache, so the next call with the same key returns
            // at the first lookup.
            if (formIdx != null) {
                staticMap[normalizedKey] = formIdx
                val res = context.getString(formIdx)
                return if (isAllCaps) res.uppercase(Locale.ROOT) else res
            }

            return trimmed
        }

    }

}
