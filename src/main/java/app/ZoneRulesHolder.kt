package app

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import org.threeten.bp.zone.ZoneRulesInitializer

/**
 * ThreeTen's own start-up state of the time-zone rules, which BaseApp sets the way
 * ZoneRulesInitializer.setInitializer does: [initialized] turns true when the rules are first
 * loaded (ZoneRulesProvider's first use), [initializer] is the initializer that loads them then.
 * ZoneRulesInitializer keeps both in private static fields (INITIALIZED, INITIALIZER); these are
 * those same two objects, so what BaseApp installs is what ThreeTen runs.
 */
object ZoneRulesHolder {
    @JvmField
    val initialized: AtomicBoolean = staticField("INITIALIZED")

    @JvmField
    val initializer: AtomicReference<ZoneRulesInitializer?> = staticField("INITIALIZER")

    @Suppress("UNCHECKED_CAST")
    private fun <T> staticField(name: String): T {
        val field = ZoneRulesInitializer::class.java.getDeclaredField(name)
        field.isAccessible = true
        return field.get(null) as T
    }
}
