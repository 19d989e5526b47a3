/*
 * Holds a fixed table from Portuguese display labels to Android string resource ids, covering
 * channel groups, genres, statuses, weekdays and carousel titles. It also provides a helper that
 * lower-cases a label and strips its accents. The table is built once in the static initializer
 * and exposed as labelMap, and two empty insertion-ordered maps are created alongside it. Lookups
 * in labelMap match keys exactly, so accented and unaccented spellings of the same label, and
 * differently cased ones, appear as separate keys with the same resource id.
 */
package app.core;

import com.melratec.ttv.R;

import java.text.Normalizer;
import java.util.LinkedHashMap;
import java.util.Locale;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated directly and is
 * used through the class itself.
 */
public abstract class LabelTranslations {
    /**
     * Typed as Object, so callers must cast it to a Map from String to Integer resource id. Kotlin
     * mapOf with several pairs yields an insertion-ordered map, so iteration follows the pair
     * order below.
     */
    public static final Object labelMap;
    /**
     * Created empty in the static block and keeps insertion order.
     */
    public static final LinkedHashMap resultCache;
    /**
     * Created empty in the static block and keeps insertion order.
     */
    public static final LinkedHashMap aliasCache;

    static {
        resultCache = new LinkedHashMap<>();
        aliasCache = new LinkedHashMap<>();
        // Portuguese labels mapped to their string resources
        Pair[] pairArr = new Pair[]{
                new Pair<>("Todos", R.string.channel_group_all),
                new Pair<>("Favoritos", R.string.channel_group_favorites),
                new Pair<>("Canais 24h", R.string.channel_group_24h),
                new Pair<>("Canais 24H", R.string.channel_group_24h),
                new Pair<>("Esportes", R.string.menu_item_sports),
                new Pair<>("Filmes", R.string.menu_item_movies),
                new Pair<>("S\u00e9ries", R.string.menu_item_series),
                new Pair<>("Novelas", R.string.menu_item_novels),
                new Pair<>("Kids", R.string.menu_item_kids),
                new Pair<>("Document\u00e1rios", R.string.channel_group_documentaries),
                new Pair<>("Not\u00edcias", R.string.channel_group_news),
                new Pair<>("Entretenimento", R.string.channel_group_entertainment),
                new Pair<>("M\u00fasica", R.string.channel_group_music),
                new Pair<>("Variedades", R.string.channel_group_variety),
                new Pair<>("Religiosos", R.string.channel_group_religious),
                new Pair<>("Abertos", R.string.channel_group_open),
                new Pair<>("Fechados", R.string.channel_group_closed),
                new Pair<>("Filmes e S\u00e9ries", R.string.channel_group_movies_series),
                new Pair<>("Filmes e Series", R.string.channel_group_movies_series),
                new Pair<>("Musicais", R.string.channel_group_musicals),
                new Pair<>("Infantil", R.string.channel_group_kids),
                new Pair<>("Infantis", R.string.channel_group_kids),
                new Pair<>("Kids", R.string.menu_item_kids),
                new Pair<>("24 horas", R.string.channel_group_24hours),
                new Pair<>("24h", R.string.channel_group_24h),
                new Pair<>("Adulto", R.string.channel_group_adult),
                new Pair<>("Adultos", R.string.channel_group_adult),
                new Pair<>("A\u00e7\u00e3o", R.string.category_action),
                new Pair<>("Aventura", R.string.category_adventure),
                new Pair<>("Com\u00e9dia", R.string.category_comedy),
                new Pair<>("Drama", R.string.category_drama),
                new Pair<>("Terror", R.string.category_horror),
                new Pair<>("Suspense", R.string.category_thriller),
                new Pair<>("Romance", R.string.category_romance),
                new Pair<>("Fic\u00e7\u00e3o Cient\u00edfica", R.string.category_scifi),
                new Pair<>("Fic\u00e7\u00e3o cient\u00edfica", R.string.category_scifi),
                new Pair<>("Fantasia", R.string.category_fantasy),
                new Pair<>("Anima\u00e7\u00e3o", R.string.category_animation),
                new Pair<>("Document\u00e1rio", R.string.category_documentary),
                new Pair<>("Musical", R.string.category_musical),
                new Pair<>("Crime", R.string.category_crime),
                new Pair<>("Guerra", R.string.category_war),
                new Pair<>("Biografia", R.string.category_biography),
                new Pair<>("Mist\u00e9rio", R.string.category_mystery),
                new Pair<>("Misterio", R.string.category_mystery),
                new Pair<>("Fam\u00edlia", R.string.category_family),
                new Pair<>("Familia", R.string.category_family),
                new Pair<>("Natal", R.string.category_christmas),
                new Pair<>("Hist\u00f3ria", R.string.category_history),
                new Pair<>("Historia", R.string.category_history),
                new Pair<>("Faroeste", R.string.category_western),
                new Pair<>("Ao vivo", R.string.status_live),
                new Pair<>("Em breve", R.string.status_coming_soon),
                new Pair<>("Finalizado", R.string.status_finished),
                new Pair<>("Pausado", R.string.status_paused),
                new Pair<>("Indispon\u00edvel", R.string.status_unavailable),
                new Pair<>("Segunda", R.string.day_monday),
                new Pair<>("Segunda-feira", R.string.day_monday),
                new Pair<>("Ter\u00e7a", R.string.day_tuesday),
                new Pair<>("Ter\u00e7a-feira", R.string.day_tuesday),
                new Pair<>("Quarta", R.string.day_wednesday),
                new Pair<>("Quarta-feira", R.string.day_wednesday),
                new Pair<>("Quinta", R.string.day_thursday),
                new Pair<>("Quinta-feira", R.string.day_thursday),
                new Pair<>("Sexta", R.string.day_friday),
                new Pair<>("Sexta-feira", R.string.day_friday),
                new Pair<>("S\u00e1bado", R.string.day_saturday),
                new Pair<>("Domingo", R.string.day_sunday),
                new Pair<>("Adicionados recentemente", R.string.carousel_recently_added),
                new Pair<>("Mais assistidos", R.string.carousel_most_watched),
                new Pair<>("\u00daltimos assistidos", R.string.carousel_last_watched),
                new Pair<>("Ultimos assistidos", R.string.carousel_last_watched),
                new Pair<>("Continue assistindo", R.string.carousel_continue_watching),
                new Pair<>("Novos epis\u00f3dios", R.string.carousel_new_episodes),
                new Pair<>("Novos episodios", R.string.carousel_new_episodes),
                new Pair<>("Favoritos - S\u00e9ries", R.string.favorites_series),
                new Pair<>("Favoritos - Series", R.string.favorites_series),
                new Pair<>("Favoritos - Filmes", R.string.favorites_movies),
                new Pair<>("Favoritos - Novelas", R.string.favorites_novels)
        };
        // Kotlin mapOf keeps the last value for a repeated key, so the two "Kids" pairs collapse
        // into one entry with the same resource. "Canais 24h" and "Canais 24H" stay separate keys
        // because keys are compared exactly.
        labelMap = MapsKt.mapOf(pairArr);
    }

    // Lower-cases the label and strips its diacritics
    public static String normalizeLabel(String str) {
        String string = str.toLowerCase(Locale.ROOT);
        // NFD splits each accented letter into its base letter followed by a combining mark, for
        // example "é" becomes "e" plus U+0301.
        String stringNormalize = Normalizer.normalize(string, Normalizer.Form.NFD);
        // \p{M} matches every combining mark, so only the marks are dropped. "Séries" becomes
        // "séries" and then "series". "Ficção Científica" and "Ficção científica" both end as
        // "ficcao cientifica". A new Regex is compiled on every call.
        return new Regex("\\p{M}").replace(stringNormalize, "");
    }
}
