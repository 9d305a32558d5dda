package com.raltaria;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Handmade combination of DecelerateInterpolator and OvershootInterpolator.
 */
public class DecelerateOvershootInterpolator implements Interpolator {
    private DecelerateInterpolator decelerate;
    private OvershootInterpolator overshoot;

    /**
     * Constructor
     *
     * @param factor Degree to which the animation should be eased. Seting factor to 1.0f produces a y=x^2 parabola.
     *               Increasing factor above 1.0f exaggerates the ease-out effect (i.e., it starts even faster and ends evens slower)
     * @param tension Amount of overshoot. When tension equals 0.0f, there is no overshoot and the interpolator becomes a simple DecelerateInterpolator.
     */

    public DecelerateOvershootInterpolator(float factor, float tension){
        decelerate = new DecelerateInterpolator(factor);
        overshoot = new OvershootInterpolator(tension);
    }

    @Override
    public float getInterpolation(float input) {
        return overshoot.getInterpolation(decelerate.getInterpolation(input));
    }
}
