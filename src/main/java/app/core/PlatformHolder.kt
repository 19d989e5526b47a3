package app.core

/**
 * OkHttp 5's platform registry on Android (OkHttp 4.12 has none): the platform in use, which knows
 * the application's context once OkHttp.initialize has given it one; null until then, and
 * PublicSuffixList then reports that the context is not initialized.
 */
object PlatformHolder {
    @Volatile
    @JvmField
    var current: ContextAwarePlatform? = null
}
