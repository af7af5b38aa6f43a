package com.LanlaRel.customviews.tabs;

/**
 * Clamps a value into the inclusive range from low to high.
 */
class MathUtils {
    static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }


    /**
     * Example: constrain(12.5f, 0f, 10f) returns 10f; NaN passes through unchanged.
     */
    static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
