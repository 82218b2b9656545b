/*
 * Groups four GuidanceItem entries for one grid slot: cut, blur, glare and correct. Each pairs a
 * caller-supplied int with a fixed walkthrough description string resource, built once in the
 * constructor and only read through the getters.
 */
package com.garvolor.sdk.android.models;

import com.garvolor.sdk.android.R;

public class GridGuidance {
    private int index;

    private GuidanceItem cutGuidance;
    private GuidanceItem blurGuidance;
    private GuidanceItem glareGuidance;
    private GuidanceItem correctGuidance;

    /**
     * The four int arguments go unchanged into the GuidanceItem constructors, matched in order to
     * the cut, blur, glare and correct description resources.
     */
    public GridGuidance(int index, int cut, int blur, int glare, int correct) {
        this.index = index;
        cutGuidance = new GuidanceItem(cut, R.string.oneidentity__walkthrough_screen_grid_description_cut);
        blurGuidance = new GuidanceItem(blur, R.string.oneidentity__walkthrough_screen_grid_description_blur);
        glareGuidance = new GuidanceItem(glare, R.string.oneidentity__walkthrough_screen_grid_description_glare);
        correctGuidance = new GuidanceItem(correct, R.string.oneidentity__walkthrough_screen_grid_description_correct);
    }

    public GuidanceItem getBlurGuidance() {
        return blurGuidance;
    }

    public GuidanceItem getCorrectGuidance() {
        return correctGuidance;
    }

    public GuidanceItem getCutGuidance() {
        return cutGuidance;
    }

    public GuidanceItem getGlareGuidance() {
        return glareGuidance;
    }
}
