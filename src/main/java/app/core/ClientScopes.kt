@file:Suppress("UNCHECKED_CAST")

package app.core

import java.util.Collections
import java.util.HashSet

/**
 * An immutable set of requested scopes with a package and a class name.
 *
 * Split out of PlayerManager.kt, where this code had been fused in (it was one of that class's
 * "modes"); the field names are kept from there.
 */
class ClientScopes {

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

    constructor(scopes: Set<Any?>?, packageName: String?, className: String?) {
        pool = if (scopes == null) Collections.EMPTY_SET else Collections.unmodifiableSet(scopes)
        val apiMap = Collections.EMPTY_MAP as Map<Any?, Any?>
        playerConfigurations = packageName
        eventListeners = className
        metricsListeners = com.google.android.gms.signin.SignInOptions.zaa
        // The HashSet snapshots scopes, so later changes to the caller's set do not alter
        // activePlayers.
        val allItems = HashSet<Any?>(pool as Collection<Any?>)
        val iterator = apiMap.values.iterator()
        // apiMap is always the empty map here, so this branch never runs.
        // Each entry adds the scopes of its API (play-services' ClientSettings).
        while (iterator.hasNext()) {
            allItems.addAll((iterator.next() as com.google.android.gms.common.internal.zab).zaa)
        }
        activePlayers = Collections.unmodifiableSet(allItems)
    }

}
