/*
 * Serves several kinds of RecyclerView rows from one adapter, with the kind fixed by the mode
 * given at construction. The mode alone picks the layout and holder in onCreateViewHolder and the
 * branch in onBindViewHolder, so each element of items must have the type that mode casts it to.
 * Row clicks and focus changes are handed to listener objects that receive the adapter or a
 * callback, a numeric action code and the bound item. Holders reach back through their adapter to
 * use its context.
 */
package app.core

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.melratec.ttv.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kind: 0 awards, 1 category drawer, 2 checkbox rows, 3 devices, 4 highlights; any other
     * value gives timeshift rows.
     */
    val mode: Int

    /**
     * Typed Any because the internal constructor stores a MediaTagCallback here. Every mode except
     * 1 casts it to Context when inflating or binding, so a non-Context value there throws
     * ClassCastException.
     */
    val context: Any

    val items: List<Any?>

    /**
     * Only the internal constructor sets this; the other constructors leave it null.
     */
    var callback: MediaFragmentCallback? = null

    var extra: Any? = null

    constructor(mode: Int, context: Context, items: List<Any?>) {
        this.mode = mode
        this.items = items
        this.context = context
    }

    /**
     * Always builds a mode 1 adapter, whose rows inflate from the parent's context, so the stored
     * value need not be a Context.
     */
    internal constructor(items: List<Any?>, context: MediaTagCallback, callback: MediaFragmentCallback) {
        this.mode = 1
        this.items = items
        this.context = context
        this.callback = callback
    }

    /**
     * Shorthand for a mode 2 adapter of checkbox rows.
     */
    constructor(items: ArrayList<Any?>, context: Context) : this(2, context, items)

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * viewType is ignored, so every row of one adapter gets the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (this.mode) {
            0 -> {
                val view = LayoutInflater.from(this.context as Context).inflate(R.layout.awards_row, parent, false)
                // Id of the first required child that was not found
                var missingId = R.id.card_background
                // Each lookup sets missingId before it is tested, so a failed lookup leaves its
                // own id there. For example, if claim is absent, the exception names R.id.claim.
                // Icon, price_container and row are only checked for presence and are not kept.
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.card_background) != null) {
                    missingId = R.id.claim
                    val claim = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.claim)
                    if (claim != null) {
                        missingId = R.id.description
                        val description = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.description)
                        if (description != null) {
                            missingId = R.id.icon
                            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.icon) != null) {
                                val root = view as ConstraintLayout
                                missingId = R.id.price
                                val price = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.price)
                                if (price != null) {
                                    missingId = R.id.price_container
                                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.price_container) != null) {
                                        missingId = R.id.row
                                        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.row) != null) {
                                            missingId = R.id.title
                                            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title)
                                            if (title != null) {
                                                val binding = FragmentNavigator(root, claim, description, price, title)
                                                return AwardsViewHolder(this, binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when some lookup above returned null, since full success returns.
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
            1 -> {
                // The cast requires the layout's root view to be a TextView.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_drawer, parent, false) as TextView
                return CategoryViewHolder(this, view)
            }
            2 -> {
                val view = LayoutInflater.from(this.context as Context).inflate(R.layout.check_row, parent, false)
                return CheckRowViewHolder(this, view)
            }
            3 -> {
                val view = LayoutInflater.from(this.context as Context).inflate(R.layout.devices_row, parent, false)
                return DevicesViewHolder(this, view)
            }
            4 -> {
                val view = LayoutInflater.from(this.context as Context).inflate(R.layout.highlight_item_content, parent, false)
                return HighlightViewHolder(this, view)
            }
            else -> {
                val view = LayoutInflater.from(this.context as Context).inflate(R.layout.item_timeshift, parent, false)
                return TimeshiftViewHolder(this, view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mode = this.mode
        val items = this.items
        when (mode) {
            0 -> {
                val awardsViewHolder = holder as AwardsViewHolder
                // Mode 0 items are the awards IssueOption, and points must be an Int, or the cast
                // for the format argument throws.
                val item = items[position] as IssueOption
                val binding = awardsViewHolder.binding
                (binding.backStack as androidx.appcompat.widget.AppCompatTextView).text = item.title.toString()
                (binding.store as androidx.appcompat.widget.AppCompatTextView).text = item.description.toString()
                (binding.host as androidx.appcompat.widget.AppCompatTextView).text = (awardsViewHolder.adapter.context as Context).getString(R.string.awards_points_suffix, item.points as Int)
                (binding.values as AppCompatButton).setOnClickListener(ActionClickListener(awardsViewHolder.adapter, 0, item))
            }
            1 -> {
                // Mode 1 items are Triples, rendered by setCountText.
                setCountText((holder as CategoryViewHolder).textView, position)
            }
            2 -> {
                val checkRowViewHolder = holder as CheckRowViewHolder
                val tag = items[position] as TvgChannel
                // The old listener is detached before isChecked is set. Restoring the state on a
                // recycled row would otherwise fire the listener bound to the previous channel.
                // The box is checked when AppConfig.favoriteList contains the channel's name.
                val itemView = checkRowViewHolder.itemView
                (itemView.findViewById<View>(R.id.checkbox) as CheckBox).setOnCheckedChangeListener(null)
                (itemView.findViewById<View>(R.id.checkbox) as CheckBox).isChecked = AppConfig.favoriteList.contains(tag.name)
                (itemView.findViewById<View>(R.id.item_checkbox) as TextView).text = tag.author.toString()
                // Exactly one of the two listeners is attached per bind, chosen by
                // IS_TV_DEVICE: a click on the whole row, or a change on the checkbox.
                if (AppConfig.IS_TV_DEVICE) {
                    // On TV devices the whole row takes the click and passes the holder, action
                    // code 0, the adapter and the channel.
                    itemView.findViewById<View>(R.id.check_row_main).setOnClickListener(ClickActionListener2(checkRowViewHolder, 0, checkRowViewHolder.adapter, tag))
                } else {
                    (itemView.findViewById<View>(R.id.checkbox) as CheckBox).setOnCheckedChangeListener(CheckChangeListener(checkRowViewHolder.adapter, tag))
                }
            }
            3 -> {
                val devicesViewHolder = holder as DevicesViewHolder
                val deviceData = items[position] as DeviceEntry
                val itemView = devicesViewHolder.itemView
                itemView.findViewById<TextView>(R.id.device_name).text = deviceData.name
                val context = devicesViewHolder.adapter.context as Context
                // Puts createdAt, formatted with AppConfig.dateTimeFormat, and createdIn into the
                // device_created_at string.
                itemView.findViewById<TextView>(R.id.device_created_in).text = context.getString(R.string.device_created_at, AppConfig.dateTimeFormat.format(deviceData.createdAt), deviceData.createdIn)
                val watching = deviceData.watching()
                // The value is shown only when it is non-null, non-empty and not the literal text
                // "null". A device whose watching() returns "null" therefore shows
                // device_status_none.
                val currentPlayback = if (watching != null && watching.isNotEmpty() && deviceData.watching() != "null") {
                    deviceData.watching()
                } else {
                    context.getString(R.string.device_status_none)
                }
                itemView.findViewById<TextView>(R.id.watching).text = currentPlayback
                // The remove button sends action code 5 with the device.
                itemView.findViewById<View>(R.id.remove).setOnClickListener(ActionClickListener(devicesViewHolder.adapter, 5, deviceData))
            }
            4 -> {
                val highlightViewHolder = holder as HighlightViewHolder
                val item = items[position] as HighlightItem
                highlightViewHolder.metadataView.text = item.title
                val contentView = highlightViewHolder.contentView
                val callback = highlightViewHolder.callback
                // Focus and click go to the holder's callback, not the adapter, with codes 2 and
                // 9. The click listener takes the item first and the callback last.
                contentView.setOnFocusChangeListener(FocusHandler(callback, 2, item))
                contentView.setOnClickListener(ActionClickListener(item, 9, callback))
                // Images load with the callback's context, not the adapter's.
                val context = callback.context as Context
                ImageLoader.load(context, item.image, highlightViewHolder.thumbnailView)
                ImageLoader.load(context, item.secondaryImage, highlightViewHolder.logoView)
            }
            else -> {
                val timeshiftViewHolder = holder as TimeshiftViewHolder
                val epgProgram = items[position] as EpgProgram
                val locale = Locale("pt", "BR")
                // playedAt's epoch milliseconds are shifted to the fixed offset in
                // AppConfig.timezoneOffset and formatted with Brazilian Portuguese names.
                // ZoneOffset.of throws DateTimeException if that string is not a valid offset.
                // Epoch 0 with offset "-03:00" formats as the 31 December 21:00 local moment.
                val formattedDate = DateTimeFormatter.ofPattern("EEE d MMM HH:mm", locale).format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(epgProgram.playedAt.time), ZoneOffset.of(AppConfig.timezoneOffset)))
                val itemView = timeshiftViewHolder.itemView
                itemView.findViewById<TextView>(R.id.item_timeshift_title).text = epgProgram.title
                itemView.findViewById<TextView>(R.id.item_timeshift_description).text = epgProgram.description
                // The prefix is a fixed literal, not a string resource, so it is not localized.
                itemView.findViewById<TextView>(R.id.item_timeshift_time).text = "Reproduzido em $formattedDate"
                val context = timeshiftViewHolder.adapter.context as Context
                // A missing thumbnail becomes empty, so no Glide request is started and the
                // recycled view's earlier image is cleared.
                val thumbnailUrl = epgProgram.thumbnail ?: ""
                val imageView = itemView.findViewById<ImageView>(R.id.item_timeshift_thumbnail)
                if (context != null && imageView != null && thumbnailUrl.isNotEmpty()) {
                    // RGB_565 decoding uses two bytes per pixel instead of four.
                    // DiskCacheStrategy.ALL caches both the source and the transformed image, and
                    // centerCrop fills the view.
                    val requestOptions = RequestOptions().format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    Glide.with(context).load(thumbnailUrl).apply(requestOptions).into(imageView)
                } else if (imageView != null) {
                    // Clearing cancels any pending load on this recycled view, so an earlier row's
                    // late image cannot appear here.
                    Glide.with(context).clear(imageView)
                    imageView.setImageDrawable(null)
                }
                // Tapping the content sends action code 17 with the program.
                itemView.findViewById<View>(R.id.item_timeshift_content).setOnClickListener(ActionClickListener(timeshiftViewHolder.adapter, 17, epgProgram))
            }
        }
    }

    /**
     * Shows a category label, with its count set smaller and faded when the count is positive.
     * Item is a Triple whose first element is the label String and whose third is an Int or null.
     * The second element is not read.
     */
    fun setCountText(view: TextView, position: Int) {
        val item = this.items[position] as Triple<*, *, *>
        val text = item.first as String
        val count = item.third as Int?
        if (count != null && count > 0) {
            val str = Strings.concat(text, "  $count")
            val spannable = SpannableString(str)
            // The spans start at the label's length, so they cover the spaced count that follows.
            // For "Films" with 12 they span 5 to 9 of "Films  12".
            val start = text.length
            // The colour is picked from focus at the time of this call, translucent black when
            // focused and translucent white otherwise. It changes only when the text is set again.
            val fontColor = if (view.isFocused) {
                Color.argb(120, 0, 0, 0)
            } else {
                Color.argb(100, 255, 255, 255)
            }
            // 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, so text inserted at the end of the count
            // would take the same style.
            spannable.setSpan(RelativeSizeSpan(0.75f), start, str.length, 33)
            spannable.setSpan(ForegroundColorSpan(fontColor), start, str.length, 33)
            view.text = spannable
        } else {
            view.text = text
        }
    }
}
