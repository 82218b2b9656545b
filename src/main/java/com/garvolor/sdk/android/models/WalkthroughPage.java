/*
 * Holds a page in one of two forms: the five-argument constructor sets the text and image ids with
 * their line counts, while the grid constructor keeps those at -1 and 0 and stores the grid, which
 * callers detect through hasGridGuidance.
 */
package com.garvolor.sdk.android.models;

/**
 * One walkthrough page: a title, a description and an image (a resource id of -1 is absent), or a
 * guidance grid.
 */
public class WalkthroughPage {
    private int titleResId = -1;
    /**
     * Line count passed with the title; 0 for a grid page.
     */
    private int titleLines;
    private int descriptionResId = -1;
    private int descriptionLines;
    private int imageResId = -1;
    private GridGuidance gridGuidance;

    public WalkthroughPage(int titleResId, int titleLines, int descriptionResId, int descriptionLines, int imageResId) {
        this.titleResId = titleResId;
        this.titleLines = titleLines;
        this.descriptionResId = descriptionResId;
        this.descriptionLines = descriptionLines;
        this.imageResId = imageResId;
    }

    public WalkthroughPage(GridGuidance gridGuidance) {
        this.gridGuidance = gridGuidance;
    }

    /**
     * A null grid passed to the grid constructor gives a page with neither a grid nor any content
     * ids.
     */
    public boolean hasGridGuidance() {
        return gridGuidance != null;
    }

    public GridGuidance getGridGuidance() {
        return gridGuidance;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getTitleLines() {
        return titleLines;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getDescriptionLines() {
        return descriptionLines;
    }

    public int getImageResId() {
        return imageResId;
    }
}
