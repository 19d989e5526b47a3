package app.core

import android.content.Context

/**
 * OkHttp 5's ContextAwarePlatform (OkHttp 4.12 has none): a platform that knows the application's
 * context, from which PublicSuffixList opens its asset.
 */
interface ContextAwarePlatform {
    fun applicationContext(): Context?
}
