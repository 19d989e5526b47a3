package app.core;

/**
 * One audio/subtitle language badge of a title, read from its language_flags JSON array
 * (Album.getLanguageFlagsList): the flag's code as the server sends it.
 */
public final class LanguageFlag {
    public String code;
}
