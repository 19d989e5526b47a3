package app

import android.content.Context
import org.threeten.bp.zone.TzdbZoneRulesProvider
import org.threeten.bp.zone.ZoneRulesInitializer
import org.threeten.bp.zone.ZoneRulesProvider

/**
 * Loads the time-zone rules when ThreeTen first needs them (installed by BaseApp.onCreate through
 * [ZoneRulesHolder]): registers the TZDB rules that the threetenbp library ships
 * (org/threeten/bp/TZDB.dat on the class path).
 */
class ThreeTenInitializer(context: Context) : ZoneRulesInitializer() {
    override fun initializeProviders() {
        ZoneRulesProvider.registerProvider(TzdbZoneRulesProvider())
    }
}
