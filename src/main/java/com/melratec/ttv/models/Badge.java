package com.melratec.ttv.models;

import android.graphics.Color;

import java.io.Serializable;

/**
 * A badge shown on an album. It is valid with text or an icon; colors are kept as strings and
 * parsed only on demand.
 */
public class Badge implements Serializable {

    private String icon;            // Ícone
    private String text;            // Texto
    private String textColor;       // Cor do texto (hex: "#1B241F" ou RGB: "27,36,31")
    private String backgroundColor; // Cor de fundo (hex ou RGB)
    private Integer priority = 0;   // Prioridade de exibição
    private boolean onlyHeader = false;

    public Badge() {
    }

    public Badge(String icon, String text) {
        this.icon = icon;
        this.text = text;
        this.priority = 0;
    }

    public Badge(String icon, String text, Integer priority) {
        this.icon = icon;
        this.text = text;
        // A null priority is stored as 0 here. setPriority can store null, but getPriority still
        // reports 0.
        this.priority = priority != null ? priority : 0;
    }

    // Getters e Setters
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text != null ? text : "";
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Integer getPriority() {
        return priority != null ? priority : 0;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public boolean isOnlyHeader() {
        return onlyHeader;
    }

    public void setOnlyHeader(boolean onlyHeader) {
        this.onlyHeader = onlyHeader;
    }

    /**
     * Verifica se o badge tem ícone
     */
    public boolean hasIcon() {
        return icon != null && !icon.isEmpty();
    }

    /**
     * Converte string de cor (hex, RGB ou ARGB) para int do Android
     * Hex: "#1B241F"
     * RGB: "27,36,31"
     * ARGB: "255,27,36,31"
     */
    public Integer parseTextColor() {
        return parseColor(textColor);
    }

    public Integer parseBackgroundColor() {
        return parseColor(backgroundColor);
    }

    /**
     * Returns null for null, empty or unparsable input, and for comma lists that do not have three
     * or four parts. Errors are printed, not thrown.
     */
    private Integer parseColor(String colorStr) {
        if (colorStr == null || colorStr.isEmpty()) {
            return null;
        }

        try {
            colorStr = colorStr.trim();

            // Formato hexadecimal: #1B241F
            if (colorStr.startsWith("#")) {
                return Color.parseColor(colorStr);
            }

            // Formato RGB: 27,36,31 ou ARGB: 255,27,36,31
            if (colorStr.contains(",")) {
                // Each part is trimmed, so "27, 36, 31" parses too. It gives Color.rgb(27, 36,
                // 31), the same color as "#1B241F".
                String[] parts = colorStr.split(",");
                if (parts.length == 3) {
                    int r = Integer.parseInt(parts[0].trim());
                    int g = Integer.parseInt(parts[1].trim());
                    int b = Integer.parseInt(parts[2].trim());
                    return Color.rgb(r, g, b);
                } else if (parts.length == 4) {
                    // In the four-part form alpha comes first: "255,27,36,31" is opaque.
                    int a = Integer.parseInt(parts[0].trim());
                    int r = Integer.parseInt(parts[1].trim());
                    int g = Integer.parseInt(parts[2].trim());
                    int b = Integer.parseInt(parts[3].trim());
                    return Color.argb(a, r, g, b);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Verifica se o badge tem cor de fundo definida
     */
    public boolean hasBackgroundColor() {
        return backgroundColor != null && !backgroundColor.isEmpty();
    }

    /**
     * Verifica se o badge tem cor de texto definida
     */
    public boolean hasTextColor() {
        return textColor != null && !textColor.isEmpty();
    }

    /**
     * Verifica se o badge é válido (tem pelo menos texto ou ícone)
     */
    public boolean isValid() {
        return hasIcon() || hasText();
    }

    /**
     * Verifica se o badge tem texto
     */
    public boolean hasText() {
        // Checks the raw field, so an empty string counts as no text, just as null does.
        return text != null && !text.isEmpty();
    }

    @Override
    public String toString() {
        // Colors and onlyHeader are left out of this text.
        return "Badge{" +
                "icon='" + icon + '\'' +
                ", text='" + text + '\'' +
                ", priority=" + priority +
                '}';
    }
}
