package app.core

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.LinearLayout
import androidx.core.view.allViews
import androidx.leanback.transition.FadeAndShortSlide
import com.melratec.ttv.R
import java.util.ConcurrentModificationException
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion
import org.json.JSONObject
import kotlin.jvm.internal.TypeIntrinsics

/**
 * Shared utility functions.
 */
abstract class AppUtils {
    abstract fun setWaiterThread(node: QueueNode, thread: Thread?)

    abstract fun casNode(queue: LockFreeQueue, expected: ExecutorEntry, update: ExecutorEntry): Boolean

    abstract fun casValue(queue: LockFreeQueue, expected: Any?, update: Any?): Boolean

    abstract fun casNextNode(queue: LockFreeQueue, expected: QueueNode, update: QueueNode): Boolean

    abstract fun getHead(queue: LockFreeQueue): ExecutorEntry

    abstract fun getTail(queue: LockFreeQueue): QueueNode

    abstract fun setNext(node: QueueNode, next: QueueNode)

    /**
     * By default, the view's current translation is returned unchanged.
     */
    open fun getSlideTranslationX(fadeAndShortSlide: FadeAndShortSlide, viewGroup: ViewGroup, view: View, position: IntArray): Float = view.translationX

    open fun getSlideTranslationY(fadeAndShortSlide: FadeAndShortSlide, viewGroup: ViewGroup, view: View, position: IntArray): Float = view.translationY


    companion object {
        val lock = Any()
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
         * Brands accepted in the brand box by isSupportedMp4, each compared as one big-endian
         * 4-byte int.
         */
        val knownBoxTypes =
            intArrayOf(
                1769172845,
                1769172786,
                1769172787,
                1769172788,
                1769172789,
                1769172790,
                1769172793,
                1635148593,
                1752589105,
                1751479857,
                1635135537,
                1836069937,
                1836069938,
                862401121,
                862401122,
                862417462,
                862417718,
                862414134,
                862414646,
                1295275552,
                1295270176,
                1714714144,
                1801741417,
                1295275600,
                1903435808,
                1297305174,
                1684175153,
                1769172332,
                1885955686
            )


        fun callWithContext(
            context: CoroutineContext,
            value: Any?,
            oldValue: Any?,
            block: BiTransformer,
            continuation: Continuation<Any?>
        ): Any? {
            // The coroutine's thread-local elements are installed before the block runs and
            // restored in finally, so they revert even if the block throws.
            val newThreadContext = updateThreadContext(context, oldValue)
            try {
                val newContinuation = ContinuationWrapper(continuation, context)

                return if (!MessageFormatter.isSuspendFunction(block)) {
                    FlowUtils.collectInto(block, value, newContinuation)
                } else {
                    TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)
                    block.invoke(value, newContinuation)
                }
            } finally {
                restoreThreadContext(context, newThreadContext)
            }
        }

        /**
         * Peeks box headers from the current peek position without consuming any input. Returns
         * false at once for a size smaller than its header or for a brand box with under 8 data
         * bytes.
         */
        fun isSupportedMp4(input: ExtractorInput, expectFragmented: Boolean, acceptHeic: Boolean): Boolean {
            val length = input.length
            val lengthKnown = length != -1L
            // At most 4096 bytes are probed, or fewer when the input is known to be shorter. Boxes
            // of the moov kind raise this limit below.
            var searchLength = (if (lengthKnown && length <= 4096L) length else 4096L).toInt()

            val buffer = ByteScratch(64)
            var bytesSearched = 0
            var foundBrand = false
            var isFragmented = false

            while (bytesSearched < searchLength) {
                buffer.reset(8)
                if (!input.peekFully(buffer.data, 0, 8, true)) {
                    break
                }
                var atomSize = buffer.readLong()
                val atomType = buffer.readInt()
                val headerSize: Int
                if (atomSize == 1L) {
                    // 64-bit size follows the type
                    input.peekFully(buffer.data, 8, 8)
                    buffer.setLimit(16)
                    atomSize = buffer.readLongNext()
                    headerSize = 16
                } else {
                    if (atomSize == 0L) {
                        // size 0 means the box runs to the end of the input
                        val endPosition = input.length
                        if (endPosition != -1L) {
                            // A size of 0 means the box runs to the end of the input. The peek
                            // position is already past the 8-byte header, so adding 8 gives the
                            // whole box: with length 1000 and peek position 108 the size becomes
                            // 900. If the length is unknown the size stays 0, and the check below
                            // rejects the input.
                            atomSize = endPosition - input.peekPosition + 8
                        }
                    }
                    headerSize = 8
                }
                if (atomSize < headerSize) {
                    return false
                }
                bytesSearched += headerSize

                // moov: search its children as well
                if (atomType == 1836019574) {
                    // The children of this box are searched too. The limit grows by the box size,
                    // capped at the input length, and the peek position is not advanced, so the
                    // next pass reads the first child header.
                    searchLength += atomSize.toInt()
                    if (lengthKnown && searchLength > length) {
                        searchLength = length.toInt()
                    }
                    continue
                }

                // moof or mvex: fragmented file
                if (atomType == 1836019558 || atomType == 1836475768) {
                    isFragmented = true
                    break
                }

                // Stops at a box that would reach or pass the search limit. Its contents are never
                // peeked, so the result depends on what was found before it.
                if (bytesSearched + atomSize - headerSize >= searchLength) {
                    break
                }
                val atomDataSize = (atomSize - headerSize).toInt()
                bytesSearched += atomDataSize

                // ftyp: check major and compatible brands
                if (atomType == 1718909296) {
                    if (atomDataSize < 8) {
                        return false
                    }
                    buffer.reset(atomDataSize)
                    input.peekFully(buffer.data, 0, atomDataSize)
                    // The box data is read in 4-byte words. Word 0 is the major brand, word 1 is
                    // skipped, and the rest are compatible brands. For example, 16 data bytes give
                    // 4 words and 3 brands tested.
                    val brandsCount = atomDataSize / 4
                    for (index in 0 until brandsCount) {
                        if (index == 1) {
                            // skip the minor version
                            buffer.skipBytes(4)
                            continue
                        }
                        val brand = buffer.readInt()
                        // The first test compares only the top three bytes of the brand, so any
                        // value in the last byte matches. The HEIC brand counts only when
                        // acceptHeic is set.
                        if (brand ushr 8 == 3368816 || (brand == 1751476579 && acceptHeic) || brand in knownBoxTypes) {
                            foundBrand = true
                            break
                        }
                    }
                    if (!foundBrand) {
                        return false
                    }
                } else if (atomDataSize != 0) {
                    input.advancePeekPosition(atomDataSize)
                }
            }
            // True only if an accepted brand was seen and the fragmented state found matches the
            // one the caller expects. If no brand box was found inside the search limit, this is
            // false.
            return foundBrand && expectFragmented == isFragmented
        }

        fun dispatchResume(continuation: Continuation<Any?>, result: Result<Any?>) {
            if (continuation is DispatchedContinuation<*>) {
                @Suppress("UNCHECKED_CAST")
                val dispatched = continuation as DispatchedContinuation<Any?>
                val dispatcher: CoroutineDispatcher = dispatched.dispatcher
                val delegate: Continuation<Any?> = dispatched.continuation
                val exception: Throwable? = result.exceptionOrNull()
                val resumeState: Any? = if (exception == null) result.getOrNull() else FailureState(exception, false)

                // If a dispatch is needed, the result and state 1 are stored on the continuation
                // before it is handed to the dispatcher, which runs it later with those values.
                if (dispatcher.isDispatchNeeded(delegate.context)) {
                    dispatched.result = resumeState
                    dispatched.state = 1
                    dispatcher.dispatch(delegate.context, dispatched)
                } else {
                    val eventLoop: UnconfinedEventLoop = ThreadLocalEventLoop.eventLoop

                    // When the count has reached this threshold, the resume is queued on the event
                    // loop instead of run on this thread.
                    if (eventLoop.count >= 4294967296L) {
                        dispatched.result = resumeState
                        dispatched.state = 1
                        eventLoop.dispatchUnconfined(dispatched)
                    } else {
                        // Every increment is paired with a decrementUseCount, both on the normal
                        // path and when the exception handler itself throws.
                        eventLoop.incrementUseCount(true)
                        try {
                            val job = delegate.context.get(Placeholder.jobKey) as TaskJob?
                            if (job == null || job.isActive) {
                                val countOrElement = dispatched.value
                                val context = delegate.context
                                val threadState = updateThreadContext(context, countOrElement)
                                // The completion is updated only when the thread context really
                                // changed.
                                val undispatched = if (threadState !== NO_THREAD_ELEMENTS) {
                                    delegate.updateUndispatchedCompletion(context, threadState)
                                } else {
                                    null
                                }
                                try {
                                    delegate.resumeWith(result)
                                } catch (th: Throwable) {
                                    // The context is restored only when there is no undispatched
                                    // completion or when clearThreadContext returns true. The same
                                    // rule applies after a normal return below.
                                    if (undispatched == null || undispatched.clearThreadContext()) {
                                        restoreThreadContext(context, threadState)
                                    }
                                    throw th
                                }
                                // restore
                                if (undispatched == null || undispatched.clearThreadContext()) {
                                    restoreThreadContext(context, threadState)
                                }
                            } else {
                                // Job cancelado
                                val cancellation: CancellationException = job.cancellationException
                                // An inactive job turns the resume into a failure carrying the
                                // job's cancellation exception, and the given result is dropped.
                                dispatched.cancel(resumeState, cancellation)
                                dispatched.resumeWith(Result.failure(cancellation))
                            }
                            // Runs any unconfined work queued during the resume before the use
                            // count is released.
                            while (eventLoop.processUnconfinedEvent()) {
                            }
                        } catch (error: Throwable) {
                            try {
                                dispatched.handleException(error, null)
                            } catch (handlerError: Throwable) {
                                eventLoop.decrementUseCount()
                                throw handlerError
                            }
                        }
                        eventLoop.decrementUseCount()
                    }
                }
            } else {
                // Continuations that are not dispatched are resumed directly on the calling
                // thread.
                continuation.resumeWith(result)
            }
        }

        fun resumeCancellable(continuation: Continuation<Any?>, result: Result<Any?>) {
            dispatchResume(continuation, result)
        }

        /**
         * Atualiza elevation do view baseado em hierarquia de parents
         */
        fun updateElevation(view: View, holder: ElevationHolder) {
            // Only runs when an enabled overlay provider exists. The elevations of all View
            // ancestors are summed, stopping at the first parent that is not a View.
            val overlay = holder.state.overlayProvider
            if (overlay != null && overlay.enabled) {
                var totalElevation = 0f
                var currentView: ViewParent? = view.parent

                while (currentView is View) {
                    val parentView = currentView as View
                    totalElevation += parentView.elevation
                    currentView = (parentView.parent as? ViewParent)
                }

                val currentConfig = holder.state
                // The elevation is refreshed only when the summed value changes.
                if (currentConfig.parentElevation != totalElevation) {
                    currentConfig.parentElevation = totalElevation
                    holder.refreshElevation()
                }
            }
        }

        fun setDrawableTint(drawable: Drawable, i: Int) {
            drawable.setTint(i)
        }

        fun setDrawableTintList(drawable: Drawable, list: ColorStateList?) {
            drawable.setTintList(list)
        }

        fun setDrawableTintMode(drawable: Drawable, mode: PorterDuff.Mode?) {
            drawable.setTintMode(mode)
        }

        @JvmStatic
        fun postJson(url: String, body: JSONObject): ApiResult = ApiClient.postJson(url, body)

        fun initArrays(map: SparseIntMap, capacity: Int) {
            map.hashes = IntArray(capacity)
            map.items = arrayOfNulls(capacity)
        }

        fun appendValue(builder: StringBuilder, value: Any?, transform: Transformer?) {
            if (transform != null) {
                (builder as Appendable).append(transform(value) as CharSequence)
            } else if (value == null || (value is CharSequence)) {
                (builder as Appendable).append(value as CharSequence?)
            } else if (value is Char) {
                (builder as Appendable).append(value)
            } else {
                (builder as Appendable).append(value.toString() as CharSequence)
            }
        }

        fun ensurePoolingContainerListener(view: View) {
            view.allViews.forEach { child ->
                var holder = child.getTag(R.id.pooling_container_listener_holder_tag) as PoolingContainerHolder?
                if (holder == null) {
                    holder = PoolingContainerHolder()
                    child.setTag(R.id.pooling_container_listener_holder_tag, holder)
                }

                // a holder that already has listeners is rejected
                val listeners = holder.listeners
                val lastIndex = CountOverflow.lastIndex(listeners)
                if (lastIndex >= 0) {
                    throw MessageFormatter.outOfBounds(lastIndex, listeners)
                }
            }
        }

        fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size
            var array = array
            // A new array of the same component type is allocated when the given one is too small,
            // so a typed array keeps its runtime type.
            if (array.size < size) {
                @Suppress("UNCHECKED_CAST")
                array = java.lang.reflect.Array.newInstance(
                    array.javaClass.componentType,
                    size
                ) as Array<Any?>
            }
            copyToArray(collection, array)
            // As Collection.toArray specifies, the slot right after the last element is set to
            // null when the array is larger than the collection.
            if (array.size > size) {
                array[size] = null
            }
            return array
        }

        /**
         * The array must hold at least collection.size slots, or the write past the end throws.
         */
        fun copyToArray(collection: Collection<*>, array: Array<Any?>) {
            var i = 0
            collection.forEach {
                array[i++] = it
            }
        }

        fun checkNoNullElements(count: Int, array: Array<Any?>) {
            // Only the first count slots are checked. The exception names the first null index
            // found.
            for (index in 0 until count) {
                if (array[index] == null) {
                    throw NullPointerException(ErrorReporter.indexMessage(index, "at index "))
                }
            }
        }

        fun requireNoNullElements(count: Int, array: Array<Any?>) {
            for (index in 0 until count) {
                if (array[index] == null) {
                    throw NullPointerException("at index $index")
                }
            }
        }

        fun getJsonBoolean(json: JSONObject, key: String, defaultValue: Boolean): Boolean {
            if (key.isEmpty()) throw IllegalArgumentException("Key não pode ser null ou vazia")
            return json.optBoolean(key, defaultValue)
        }

        fun getJsonInt(key: String, json: JSONObject): Int {
            if (key.isEmpty()) throw IllegalArgumentException("Key não pode ser null ou vazia")
            return json.optInt(key, 0)
        }

        fun getJsonObject(key: String, json: JSONObject?): JSONObject? {
            if (json == null) throw IllegalArgumentException("JSONObject não pode ser null")
            // Unlike getJsonBoolean and getJsonInt, a key made only of whitespace is rejected here
            // as well.
            if (key.trim { it <= ' ' }.isEmpty()) throw IllegalArgumentException("Key não pode ser null ou vazia")

            try {
                // Returns null for a missing key, a JSON null, or a value that is not an object.
                // Only the last case is logged.
                if (json.has(key) && !json.isNull(key)) {
                    return json.getJSONObject(key)
                }
            } catch (e: Exception) {
                ErrorReporter.logException(
                    e,
                    StringBuilder("JsonUtils.getJsonObject: Erro ao extrair chave '").append(key).append("': ")
                )
            }
            return null
        }

        fun getJsonString(json: JSONObject?, key: String, defaultValue: String?): String? {
            if (json == null) throw IllegalArgumentException("JSONObject não pode ser null")
            if (key.isEmpty()) throw IllegalArgumentException("Key não pode ser null ou vazia")

            val objTmp = json.opt(key)
            val value = if (objTmp == null || objTmp == JSONObject.NULL) {
                defaultValue
            } else {
                val strTmp = objTmp.toString() ?: ""
                if (strTmp.indexOf("null") >= 0) {
                    strTmp.replace("null", "")
                } else {
                    strTmp
                }
            }
            return value
        }

        fun parseDate(value: String?): Date? {
            // Null or blank input returns null without logging. A parse failure is logged and also
            // returns null.
            if (value != null && value.trim { it <= ' ' }.isNotEmpty()) {
                try {
                    return DateFormats.dateFormat.parse(value)
                } catch (e: Exception) {
                    ErrorReporter.logException(
                        e,
                        StringBuilder("JsonUtils.parseDate: Erro ao parsear data '").append(value).append("': ")
                    )
                    return null
                }
            }
            return null
        }

        fun getJsonLong(key: String, json: JSONObject): Long {
            if (key.trim { it <= ' ' }.isEmpty()) throw IllegalArgumentException("Key não pode ser null ou vazia")
            try {
                var result = 0L
                // A missing key, a JSON null, or a value that cannot be read as a long all give 0.
                // Only the last case is logged.
                if (json.has(key) && !json.isNull(key)) {
                    result = json.getLong(key)
                }
                return result
            } catch (e: Exception) {
                ErrorReporter.logException(
                    e,
                    StringBuilder("JsonUtils.getJsonLong: Erro ao extrair chave '").append(key).append("': ")
                )
                return 0L
            }
        }

        fun findIndex(map: SparseIntMap, key: Any?, hash: Int): Int {
            val size = map.size
            if (size == 0) return -1

            val index = try {
                DeviceCapabilityDetector.binarySearch(
                    map.hashes,
                    size,
                    hash
                )
            } catch (e: IndexOutOfBoundsException) {
                // An index out of range here means the arrays no longer agree with the size, and
                // it is reported as a concurrent modification.
                throw ConcurrentModificationException()
            }
            // A negative result is returned as it comes from the binary search. Otherwise, equal
            // hashes sit next to each other, so a miss at the found index is followed by scans
            // forward and then backward over the same hash.
            if (index < 0 || key == map.items[index]) return index

            // search forward among entries with the same hash
            var end = index + 1
            while (end < size && map.hashes[end] == hash) {
                if (key == map.items[end]) return end
                end++
            }
            // then backward
            var i = index - 1
            while (i >= 0 && map.hashes[i] == hash) {
                if (key == map.items[i]) return i
                i--
            }
            // The insertion point is encoded as ~end, so it is always negative. For example, end 3
            // gives -4.
            return end.inv()
        }

        fun createByType(type: Int): Decryptor {
            return when (type) {
                0 -> ArcPathBuilder()
                1 -> DefaultDecryptor()
                else -> ArcPathBuilder()
            }
        }

        fun isDescendantOf(layout: LinearLayout, view: View?): Boolean {
            var current = view
            // The view itself counts as a descendant. A null view gives false.
            while (current != null) {
                if (current == layout) return true
                val parent = current.parent
                current = if (parent is View) parent else null
            }
            return false
        }

        fun getRgbaComponent(color: Int): String {
            val args =
                arrayOf(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255.0)
            // Locale.US keeps '.' as the decimal separator. Alpha is scaled to the range 0 to 1:
            // for example, 0x80FF0000 gives "rgba(255,0,0,0.502)".
            return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", *args)
        }

        fun appendCreationMarker(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
            // Returns the empty context when the element's key equals the given key, and the
            // element itself otherwise.
            return if (element.key == key) EmptyCoroutineContext else element
        }

        fun combineCreationMarker(
            context: CoroutineContext,
            element: CoroutineContext.Element
        ): CoroutineContext {
            // An empty context gives the element alone. Otherwise the context is folded, starting
            // from the element.
            return if (context === EmptyCoroutineContext) {
                element
            } else {
                context.fold(element, CallbackFactory(1)) as CoroutineContext
            }
        }

        val UNDEFINED = MarkerState("UNDEFINED", 6)
        val REUSABLE_CLAIMED = MarkerState("REUSABLE_CLAIMED", 6)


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

            val staticMap = app.core.LabelTranslations.resultCache
            val dynamicMap = app.core.LabelTranslations.aliasCache
            val rawLabel = rawLabel ?: return ""
            if (rawLabel.isBlank()) return ""

            // Inicializa cache dinâmico lazy
            if (dynamicMap.isEmpty() && app.core.LabelTranslations.labelMap.isNotEmpty()) {
                for ((k, v) in app.core.LabelTranslations.labelMap) {
                    dynamicMap[app.core.LabelTranslations.normalizeLabel(k)] = v.toInt()
                }
            }

            val trimmed = rawLabel.trim().toString()
            // The label must contain a letter to count as all caps, so "123" keeps the
            // translation's own case. For example, "TEMPORADA 2" matches the first pattern with 2
            // and the result is uppercased.
            val isAllCaps = trimmed.isNotEmpty() && trimmed == trimmed.uppercase(Locale.ROOT) && trimmed.any { it.isLetter() }

            val normalizedKey = app.core.LabelTranslations.normalizeLabel(trimmed)

            // Lookup order is: the static map, then the six numeric patterns (tried only when the
            // dynamic map has no entry), then the dynamic map. A dynamic hit is copied into the
            // static map, so the next call for that label takes the first branch.
            staticMap[normalizedKey]?.let { resId ->
                val res = context.getString(resId)
                return if (isAllCaps) res.uppercase(Locale.ROOT) else res
            }

            val formIdx = dynamicMap[normalizedKey]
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
                localizeDynamic(Regex("^(\\d+)\\s+temporadas?$", RegexOption.IGNORE_CASE), R.string.c_l30, trimmed)?.let {
                   return if(isAllCaps) it.uppercase(Locale.ROOT) else it
                }
                localizeDynamic(Regex("^(\\d+)\\s+Episódios?$", RegexOption.IGNORE_CASE), R.string.s_a206, trimmed)?.let {
                   return if(isAllCaps) it.uppercase(Locale.ROOT) else it
                }
            }

            if (formIdx != null) {
                staticMap[normalizedKey] = formIdx
                val res = context.getString(formIdx)
                return if (isAllCaps) res.uppercase(Locale.ROOT) else res
            }

            // A label that matches nothing is returned trimmed but not translated. A null or blank
            // label gives "".
            return trimmed
        }

    }

}
