/*
 * Gives each tab position an indicator color by cycling through a stored color array.
 */
package com.hd.walls.slidingtabscolors;

/**
 * Default colorizer of {@link SlidingTabStrip}; cycles through the selected indicator colors.
 */
class SimpleTabColorizer implements TabColorizer {
    private int[] selectedIndicatorColors;
    private int[] dividerColors;

    @Override
    public final int getIndicatorColor(int position) {
        // The index wraps around, so with 3 colors position 4 uses colors[1]. At least one color
        // must be set.
        return selectedIndicatorColors[position % selectedIndicatorColors.length];
    }

    void setSelectedIndicatorColors(int... colors) {
        selectedIndicatorColors = colors;
    }

    void setDividerColors(int... colors) {
        dividerColors = colors;
    }
}
