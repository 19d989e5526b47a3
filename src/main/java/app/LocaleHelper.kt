package app

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the chosen language ("pt", "en", "es"...) to the process default and to the context's
 * resources.
 */
object LocaleHelper {
    @JvmStatic
    fun setLocale(context: Context, language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
