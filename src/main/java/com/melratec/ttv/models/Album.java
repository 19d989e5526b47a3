/*
 * Holds one catalog entry as a serializable bean with several constructors, each filling a
 * different subset of fields. Many getters put defaults in place of missing values, so callers get
 * empty strings, zeros or a placeholder image instead of null. Badges and language flags arrive as
 * JSON text. Their setters store the text and clear a parsed cache. The list getters parse on
 * first use and reuse the result until the text changes. Static helpers map the Type enum to a
 * Portuguese display label or to a lowercase internal key.
 */
package com.melratec.ttv.models;

import app.core.AppConfig;
import app.core.BadgePriorityComparator;
import app.core.LanguageFlag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cached badge and flag lists are plain non-transient fields, so they are serialized along
 * with the JSON text they came from.
 */
public class Album implements Serializable
{
    /**
     * Fixed content categories. typeToInternal gives each one a lowercase key and typeToReadable
     * gives it a display label.
     */
    public enum Type {
        MOVIES,
        SERIES,
        NOVELS,
        FAVORITES,
        KIDS,
        ADULT
    }


    /**
     * Row layout styles. A new Album starts as DEFAULT through the Styled field.
     */
    public enum ShowStyled {
        SHOW_MORE,
        DEFAULT,
        NEWS,
        HORIZONTAL_NOLOGO,
        STREAMING,
        TOP10,
        EXPANDED,
        HIGHLIGTH
    }

    public static String typeToReadable(Type type) {
        switch (type) {
            case MOVIES:
                return "Filmes";
            case SERIES:
                return "S\u00e9ries";
            case NOVELS:
                return "Novelas";
            case FAVORITES:
                return "Favoritos";
            case KIDS:
                return "Infantil";
            case ADULT:
                return "Adulto";
            default:
                return "";
        }
    }

    /**
     * Case-insensitive counterpart for raw names, so "series" and "SERIES" give the same label.
     * Null or an unknown name gives an empty string.
     */
    public static String typeToReadable(String type) {
        if(type==null) return "";
        switch (type.toUpperCase()) {
            case "MOVIES":
                return "Filmes";
            case "SERIES":
                return "S\u00e9ries";
            case "NOVELS":
                return "Novelas";
            case "FAVORITES":
                return "Favoritos";
            case "KIDS":
                return "Infantil";
            case "ADULT":
                return "Adulto";
            default:
                return "";
        }
    }

    public static String typeToInternal(Type type) {
        switch (type) {
            case MOVIES:
                return "movies";
            case SERIES:
                return "series";
            case NOVELS:
                return "novels";
            case FAVORITES:
                return "favorites";
            case KIDS:
                return "kids";
            case ADULT:
                return "adult";
            default:
                return "";
        }
    }

    /**
     * Raw type string, kept separate from the Type enum; nothing in this class converts between
     * the two.
     */
    private String Type;
    private Boolean Enable = false;
    private UUID Id;
    private int Sequence;
    private String Title;
    private String File;
    private String Description;
    private String Duration;
    private String Genre;
    private String Year;
    private String Maturity;
    private String Talent;
    private String Image;
    private String Wallpaper;
    private String Logo;
    private String Logo_title;
    private String Url;
    private String Provider;
    private String Released;
    private String trailer; // URL do trailer do filme
    private String OriginalType;
    /**
     * These defaults hold for no-arg construction. A constructor that takes one of these fields
     * overwrites it, and a null argument replaces the default with null.
     */
    private Float Score = 0.0f;
    private Integer Qtd_category;
    private String Tag = "Outros";
    private Boolean Favorite = false;
    private Boolean Hot = false;
    private Boolean Liked = false;
    private Boolean Subtitled = false;
    private Boolean Has_more = false;
    private Integer Watching;
    private Integer Remaining;
    private Integer Watched;
    private Integer Minutes;
    private Integer Counter = 0;
    private Integer Relevance= 0;
    private Integer ranking; // Posição no ranking
    private String categoryOrder; // Ordem customizada da categoria
    private ShowStyled Styled = ShowStyled.DEFAULT;
    private String badges; // JSON string com lista de badges
    private String languageFlags; // JSON array de strings com as bandeiras

    /**
     * Parsed caches of badges and languageFlags. Null means not parsed yet, and each setter resets
     * its own cache to null.
     */
    private List<Badge> badgesList; // Lista deserializada de badges (cache)
    private List<LanguageFlag> languageFlagsList; // Lista deserializada de bandeiras (cache)

    public Album()
    {

    }

    /**
     * Score is assigned directly here, so it skips the one-decimal rounding in setScore and may be
     * null.
     */
    public Album(UUID id, String title, String description, String duration, String genre, String year, String maturity, String talent, String image, String wallpaper, String logo, String url, String type, String tag, int sequence, Float score) {
        this.Id = id;
        this.Title = title;
        this.Description = description;
        this.Duration = duration;
        this.Genre = genre;
        this.Year = year;
        this.Maturity = maturity;
        this.Talent = talent;
        this.Image = image;
        this.Wallpaper = wallpaper;
        this.Logo = logo;
        this.Url = url;
        this.Type = type;
        this.Tag = tag;
        this.Sequence = sequence;
        this.Score = score;
    }

    /**
     * Watching, Remaining and Watched may be null here; their getters report null as 0.
     */
    public Album(UUID id, String title, String url, String tag, int sequence, String duration, Integer watching, Integer remaining, Integer watched, Boolean favorite) {
        this.Id = id;
        this.Title = title;
        this.Url = url;
        this.Tag = tag;
        this.Sequence = sequence;
        this.Duration = duration;
        this.Watching = watching;
        this.Remaining = remaining;
        this.Watched = watched;
        this.Favorite = favorite;
    }

    /**
     * Minimal constructors. Every field they don't take keeps its default, so Tag stays "Outros"
     * and Score stays 0.0.
     */
    public Album(String url, String title)
    {
        this.Url = url;
        this.Title = title;
    }

    public Album(String file, String title, String image)
    {
       this.File = file;
       this.Title = title;
       this.Image = image;
    }

    public Album(String file, String title, String description, String image)
    {
        this.File = file;
        this.Title = title;
        this.Description = description;
        this.Image = image;
    }

    public UUID getId()
    {
        return Id;
    }

    public void setId(UUID id)
    {
        this.Id = id;
    }

    /**
     * Null becomes an empty string so callers need no null check. getDescription, getTalent,
     * getUrl and getProvider follow the same rule.
     */
    public String getTitle() {
        String title = this.Title;
        return title == null ? "" : title;
    }

    public void setTitle(String title)
    {
        this.Title = title;
    }

    public String getDescription()
    {
        String description = this.Description;
        return description == null ? "" : description;
    }

    public void setDescription(String description)
    {
        this.Description = description;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration)
    {
        this.Duration = duration;
    }

    public String getGenre() {
        return Genre;
    }

    /**
     * Retorna gêneros otimizados (máximo 3 principais)
     * Exemplo: "Drama, Comédia, Terror, Suspense" → "Drama, Comédia, Terror"
     */
    public String optimizeGenres() {
        // Null and a single genre with no comma are returned unchanged.
        if (Genre == null || !Genre.contains(",")) {
            return Genre;
        }

        String[] genres = Genre.split(",");
        // One or two genres come back exactly as stored, without trimming. Only three or more are
        // trimmed and rejoined, so "Ação,Drama,Terror" becomes "Ação, Drama, Terror".
        if (genres.length <= 2) {
            return Genre;
        }

        // Pega apenas os 3 primeiros gêneros
        return Arrays.stream(genres, 0, Math.min(3, genres.length))
                .map(String:: trim)
                .collect(Collectors.joining(", "));
    }

    public void setGenre(String genre) {
        this.Genre = genre;
    }

    public String getYear()
    {
        return Year;
    }

    public void setYear(String year)
    {
        this.Year = year;
    }

    public String getMaturity()
    {
        return Maturity;
    }

    public void setMaturity(String maturity)
    {
        this.Maturity = maturity;
    }

    public String getTalent()
    {
        String talent = this.Talent;
        return talent == null ? "" : talent;
    }

    public void setTalent(String talent)
    {
        this.Talent = talent;
    }

    public String getImage()
    {
        // A null or empty Image falls back to a fixed placeholder image URL, so this getter never
        // returns null or empty.
        return Image == null || Image.equals("") ? "https://i.imagem.app/5ecbe2bf6795a931179438.webp" : Image;
    }

    public void setImage(String image)
    {
        this.Image = image;
    }

    public String getWallpaper()
    {
        return Wallpaper;
    }

    public void setWallpaper(String wallpaper)
    {
        this.Wallpaper = wallpaper;
    }

    public String getLogo() {
        // Starts from the stored logo, or an empty string when unset; the steps below may then
        // swap it for a reseller logo.
        String logo = this.Logo != null ? this.Logo : "";


        // Logos are swapped only once AppConfig.config is set; before that the stored logo is
        // returned as is.
        if(AppConfig.config != null) {
            // A reseller logo counts as configured only if it contains "http". In that case either
            // of two fixed stock logo URLs is replaced by resellerLogoExclusive.
            if(AppConfig.playerState.resellerLogoExclusive.contains("http")) {

                if(logo.equals("https://a.imagem.app/OYNT1.png")) {
                    logo = AppConfig.playerState.resellerLogoExclusive;
                }

                if(logo.equals("https://cdn.example/images/exclusive.png")) {
                    logo = AppConfig.playerState.resellerLogoExclusive;
                }
            }

            // Same substitution for the two adult stock logos with resellerLogoAdult. This check
            // runs independently of the one above, and a logo matching no stock URL passes through
            // unchanged.
            if(AppConfig.playerState.resellerLogoAdult.contains("http")) {

                if(logo.equals("https://a.imagem.app/AkQoE1.png")) {
                    logo = AppConfig.playerState.resellerLogoAdult;
                }

                if(logo.equals("https://cdn.example/images/adult.png")) {
                    logo = AppConfig.playerState.resellerLogoAdult;
                }
            }
        }


        return logo;
    }

    public void setLogo(String logo)
    {
        this.Logo = logo;
    }

    public String getLogo_title()
    {
        return Logo_title;
    }

    public void setLogo_title(String logo)
    {
        this.Logo_title = logo;
    }

    public String getUrl()
    {
        String url = this.Url;
        return url != null ? url : "";
    }

    public void setUrl(String url)
    {
        this.Url = url;
    }

    public String getProvider()
    {
        String provider = this.Provider;
        return provider == null ? "" : provider;
    }

    public void setProvider(String provider)
    {
        this.Provider = provider;
    }

    public String getReleased()
    {
        return Released;
    }

    public void setReleased(String released)
    {
        this.Released = released;
    }

    /**
     * Get trailer URL
     * @return URL do trailer ou string vazia se não houver
     */
    public String getTrailer() {
        // The literal text "null" counts as missing, just like a real null; getOriginalType
        // applies the same rule.
        if(this.trailer == null || "null".equals(this.trailer)) {
            return "";
        } else {
            return this.trailer;
        }
    }

    /**
     * Set trailer URL
     * @param trailer URL do trailer
     */
    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public String getOriginalType() {
        if(this.OriginalType == null || "null".equals(this.OriginalType)) {
            return "";
        } else {
            return this.OriginalType;
        }
    }

    public void setOriginalType(String originalType)
    {
        this.OriginalType = originalType;
    }

    /**
     * Returns the raw string, which may be null and is not normalized; typeToReadable(String)
     * turns it into a label.
     */
    public String getType() {
        return Type;
    }

    public void setType(String type)
    {
        this.Type = type;
    }

    public Boolean getEnable()
    {
        return Enable;
    }

    public void setEnable(Boolean enable)
    {
        this.Enable = enable;
    }

    public String getTag()
    {
        return Tag;
    }

    public void setTag(String tag)
    {
        this.Tag = tag;
    }

    public int getSequence() {
        return Sequence;
    }

    public void setSequence(int sequence) {
        this.Sequence = sequence;
    }

    public String getFile()
    {
        return File;
    }

    public void setFile(String file)
    {
        this.File = file;
    }

    public Float getScore()
    {
        return Score;
    }

    public void setScore(Float score)
    {
        if(score != null)
        {
            // Rounds to one decimal. For 7.46: times 10 gives 74.6, Math.round gives 75, and 75 /
            // 10.0f gives 7.5. A null score is stored as 0.0 instead.
            this.Score = Math.round(score * 10.0f) / 10.0f;
        }
        else
        {
            this.Score = 0.0f;
        }
    }


    public Boolean getFavorite()
    {
        return Favorite;
    }

    public void setFavorite(Boolean favorite)
    {
        this.Favorite = favorite;
    }

    public Boolean getHot()
    {
        return Hot;
    }

    public void setHot(Boolean hot)
    {
        this.Hot = hot;
    }

    public Boolean getLiked()
    {
        return Liked;
    }

    public void setLiked(Boolean liked)
    {
        this.Liked = liked;
    }

    public Boolean getSubtitled()
    {
        return Subtitled;
    }

    public void setSubtitled(Boolean subtitled)
    {
        this.Subtitled = subtitled;
    }

    public Boolean getHas_more()
    {
        return Has_more;
    }

    public void setHas_more(Boolean has_more)
    {
        this.Has_more = has_more;
    }

    public Integer getWatching()
    {
        // Null progress counters read as 0. getRemaining and getWatched do the same, while
        // getMinutes returns null as is.
        return (this.Watching != null ? this.Watching : 0);
    }

    public void setWatching(Integer watching)
    {
        this.Watching = watching;
    }

    public Integer getRemaining()
    {
        return (this.Remaining != null ? this.Remaining : 0);
    }

    public void setRemaining(Integer remaining)
    {
        this.Remaining = remaining;
    }

    public Integer getWatched()
    {
        return (this.Watched != null ? this.Watched : 0);
    }

    public void setWatched(Integer watched)
    {
        this.Watched = watched;
    }

    public Integer getMinutes()
    {
        return Minutes;
    }

    public void setMinutes(Integer minutes)
    {
        this.Minutes = minutes;
    }

    public Integer getQtd_category()
    {
        return Qtd_category;
    }

    public void setQtd_category(Integer qtd_category)
    {
        this.Qtd_category = qtd_category;
    }

    public ShowStyled getStyled()
    {
        return Styled;
    }

    public void setStyled(ShowStyled styled)
    {
        this.Styled = styled;
    }

    public Integer getCounter() {
        return Counter;
    }

    public void setCounter(Integer counter) {
        Counter = counter;
    }

    public Integer getRelevance() {
        return Relevance;
    }

    public void setRelevance(Integer relevance) {
        Relevance = relevance;
    }

    // Getters e Setters para ranking
    public Integer getRanking() {
        return ranking;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    // Getters e Setters para categoryOrder
    public String getCategoryOrder() {
        return categoryOrder;
    }

    public void setCategoryOrder(String categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    // ================================
    // BADGES - Getters e Setters
    // ================================

    public String getBadges() {
        return badges;
    }

    public void setBadges(String badges) {
        this.badges = badges;
        // Clearing the cache makes the next getBadgesList call parse the new JSON; otherwise the
        // old list would keep being returned.
        this.badgesList = null; // Invalida cache para recarregar
    }

    public String getLanguageFlags() {
        return languageFlags;
    }

    public void setLanguageFlags(String languageFlags) {
        this.languageFlags = languageFlags;
        // Same cache reset as setBadges, for the flag list.
        this.languageFlagsList = null; // Invalida cache para recarregar
    }

    /**
     * Retorna lista de badges deserializada (com cache)
     */
    public List<Badge> getBadgesList() {
        // Parses only when no cache exists and the JSON text is non-empty. Once parsed, even an
        // empty result stays cached until setBadges runs.
        if (badgesList == null && badges != null && !badges.isEmpty()) {
            try {
                JSONArray array = new JSONArray(badges);
                badgesList = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // A missing key gives a null string here. Priority defaults to 0 and
                    // onlyHeader to false when absent.
                    String icon = obj.optString("icon", null);
                    String text = obj.optString("text", null);
                    String textColor = obj.optString("textColor", null);
                    String bgColor = obj.optString("backgroundColor", null);
                    // A priority that is present but not numeric makes getInt throw. That sends
                    // the whole parse to the catch below, which discards every badge.
                    Integer priority = obj.has("priority") ? obj.getInt("priority") : 0;
                    boolean onlyHeader = obj.optBoolean("onlyHeader", false);

                    Badge badge = new Badge(icon, text, priority);
                    badge.setTextColor(textColor);
                    badge.setBackgroundColor(bgColor);
                    badge.setOnlyHeader(onlyHeader);

                    // Entries with neither icon nor text are dropped, so the list can be shorter
                    // than the JSON array.
                    if (badge.isValid()) {
                        badgesList.add(badge);
                    }
                }

                // Ordenar por prioridade
                Collections.sort(badgesList, new BadgePriorityComparator(0));

            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure caches an empty list, so bad JSON is not parsed again on every
                // call; a later setBadges call resets it.
                badgesList = new ArrayList<>();
            }
        }
        // With no JSON text nothing is cached, and each call returns a new empty list, so any
        // items added to it are lost.
        return badgesList != null ? badgesList : new ArrayList<>();
    }

    /**
     * Retorna lista de bandeiras deserializada (com cache)
     */
    public List<LanguageFlag> getLanguageFlagsList() {
        if (languageFlagsList == null && languageFlags != null && !languageFlags.isEmpty()) {
            try {
                JSONArray array = new JSONArray(languageFlags);
                languageFlagsList = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {
                    // Entries that yield null or an empty string are skipped. Every other entry
                    // becomes a LanguageFlag with only its code set.
                    String flag = array.optString(i, null);
                    if (flag != null && !flag.isEmpty()) {
                        LanguageFlag languageFlag = new LanguageFlag();
                        languageFlag.code = flag;
                        languageFlagsList.add(languageFlag);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure an empty list is cached, as in getBadgesList.
                languageFlagsList = new ArrayList<>();
            }
        }
        return languageFlagsList != null ? languageFlagsList : new ArrayList<>();
    }

    /**
     * Retorna os N primeiros badges da lista ordenada
     */
    public List<Badge> getTopBadges(int count) {
        // count must not be negative: size() <= count would then be false, and subList(0, count)
        // throws.
        List<Badge> all = getBadgesList();
        if (all.size() <= count) {
            return all;
        }
        // subList returns a view backed by the cached list, so changes made through it also change
        // the cache.
        return all.subList(0, count);
    }

    /**
     * Verifica se tem badges para exibir
     */
    public boolean hasBadges() {
        // Parses the badges on its first call, so it also fills the badge cache.
        return !getBadgesList().isEmpty();
    }

    /**
     * Verifica se tem bandeiras para exibir
     */
    public boolean hasLanguageFlags() {
        return !getLanguageFlagsList().isEmpty();
    }

}
