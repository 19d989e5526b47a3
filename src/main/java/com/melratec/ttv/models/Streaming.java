/*
 * Serializable holder for a streaming service's name, logo, splash image, menu entries and three
 * color values. The one-argument constructor sets only the id and leaves the rest null; the full
 * constructor fills every field.
 */
package com.melratec.ttv.models;

import java.io.Serializable;
import java.util.List;

public class Streaming implements Serializable {

    private String id;
    private String name;
    private String logo;
    private String splash;
    /**
     * Stored and returned as the same list reference, so changes made through either side affect
     * this object.
     */
    private List<String> menu;
    /**
     * Colors are nullable Integer objects, so callers must check for null before unboxing them to
     * int.
     */
    private Integer color_primary;
    private Integer color_secondary;
    private Integer background_color;

    public Streaming(final String id) {
        this.id = id;
    }


    /**
     * Has no fallback; stays null unless the full constructor supplied a value.
     */
    public Integer getBackground_color() {
        return background_color;
    }

    public Integer getColor_primary() {
        return color_primary;
    }

    public Integer getColor_secondary() {
        return color_secondary;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public List<String> getMenu() {
        return menu;
    }

    public String getName() {
        return name;
    }

    public String getSplash() {
        return splash;
    }

    public void setColor_primary(Integer color_primary) {
        this.color_primary = color_primary;
    }

    public void setColor_secondary(Integer color_secondary) {
        this.color_secondary = color_secondary;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMenu(List<String> menu) {
        this.menu = menu;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    /**
     * Takes the colors in the order primary, secondary, background; all three may be null.
     */
    public Streaming(String id, String name, String logo, String splash, List<String> menu, Integer color_primary, Integer color_secondary, Integer background_color) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.splash = splash;
        this.menu = menu;
        this.color_primary = color_primary;
        this.color_secondary = color_secondary;
        this.background_color = background_color;
    }
}
