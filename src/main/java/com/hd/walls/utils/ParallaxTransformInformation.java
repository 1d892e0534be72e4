package com.hd.walls.utils;

/**
 * Holds the forward and backward parallax factor for a single view.
 */
public class ParallaxTransformInformation {

    /**
     * -1 means no view is set; isValid rejects it.
     */
    int viewId = -1;
    float forwardFactor = 1F;
    float backwardFactor = 1F;

    /**
     * @param viewId id of the view to translate
     * @param forwardFactor Parallax factor if swiped to the left
     * @param backwardFactor Parallax factor if swiped to the right
     */
    public ParallaxTransformInformation(int viewId, float forwardFactor, float backwardFactor) {
        this.viewId = viewId;
        this.forwardFactor = forwardFactor;
        this.backwardFactor = backwardFactor;
    }

    /**
     * Checks that both factors are non-zero and a view id is set.
     * @return Returns true if the information is valid.
     */
    public boolean isValid() {
        // Zero factors are rejected because each factor divides the page width in the translation.
        return ((this.forwardFactor != 0) && (this.backwardFactor != 0) && (this.viewId != -1));
    }

    /**
     * This method is used to determine if the forward factor is set to the disabled marker value.
     * @return Returns TRUE if forward behaviour is disabled.
     */
    public boolean isForwardDisabled() {
        // Passing -101.1986F as forwardFactor turns off translation toward the next page; the
        // float must match exactly.
        return (this.forwardFactor == -101.1986F);
    }

    /**
     * This method is used to determine if the backward factor is set to the disabled marker value.
     * @return Returns TRUE if backward behaviour is disabled.
     */
    public boolean isBackwardDisabled() {
        return (this.backwardFactor == -101.1986F);
    }
}
