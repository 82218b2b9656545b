/*
 * Size, label, description and layout of one document side. The constructor turns the layout
 * string into a Layout constant by exact name match.
 */
package com.garvolor.sdk.android.models;

public class PageLayout {
    public final int width;
    public final int height;
    public final String label;
    public final String description;
    public final Layout layout;

    public PageLayout(int width, int height, String label, String description, String layout) {
        this.width = width;
        this.height = height;
        this.label = label;
        this.description = description;
        this.layout = parseLayout(layout);
    }

    /**
     * Compares against each constant's name() case-sensitively: "SinglePagePortrait" maps to that
     * constant, while "singlepageportrait", an unknown name or null returns null instead of
     * throwing as Layout.valueOf would.
     */
    private Layout parseLayout(String layout) {
        for (Layout layoutItem : Layout.values()) {
            if (layoutItem.name().equals(layout)) {
                return layoutItem;
            }
        }
        return null;
    }

    public enum Layout {
        SinglePagePortrait,
        SinglePageLandscape,
        DoublePagePortrait,
        DoublePageLandscape,
        DoublePageBottom,
        DoublePageTop,
        DoublePageLeft,
        DoublePageRight
    }
}
