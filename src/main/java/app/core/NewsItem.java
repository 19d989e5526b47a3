package app.core;

/**
 * One sports news entry (item_sports_news): title, subtitle and a tag shown as a coloured badge
 * ("AO VIVO", "TRANSFERÊNCIAS", "ÚLTIMAS"...; empty hides it).
 */
public final class NewsItem {
    public String title = "";
    public String subtitle = "";
    public String tag = "";
}
