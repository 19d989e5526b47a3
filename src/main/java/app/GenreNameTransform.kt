package app

import android.content.Context

/**
 * Shown form of a genre name in the details: first letter upper-case in the app's language.
 */
class GenreNameTransform(val context: Context, val kind: Int) : (String) -> CharSequence {
    override fun invoke(name: String): CharSequence =
        name.replaceFirstChar { it.titlecase(context.resources.configuration.locales[0]) }
}
