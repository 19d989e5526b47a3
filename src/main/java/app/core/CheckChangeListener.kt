package app.core

import android.widget.CompoundButton

/**
 * The checkbox of a channel row (ItemAdapter mode 2, phone): a change hands the new state and the
 * channel id to the rows' SettingsHandler, as the TV row's click does (ClickActionListener2 kind 0).
 * A null extra leaves the change visual only.
 */
class CheckChangeListener(val adapter: ItemAdapter, val channel: TvgChannel) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val handler = adapter.extra as SettingsHandler?
        handler?.onResult(isChecked, channel.id)
    }
}
