package org.normelor.lib.engineering;

import android.animation.TimeInterpolator;

/**
 * Exponential ease-out: fast at the start, slowing towards the end.
 */
public class ExponentialInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        // 1 - 2^(-10t) reaches about 0.999 at t = 1, so the end is pinned to exactly 1.
        return input >= 1f ? 1f : (float) (1 - Math.pow(2, -10 * input));
    }
}
