/*
 * Keeps a combo multiplier that stays above 1 only while it keeps being increased; at each timeout
 * it falls by 2, never going below 1.
 */
package com.zalvevel.game.services;

public class ComboService {
    private int multiplier = 1;
    private float percentTimeLeft = 1f;

    public int getMultiplier() {
        return multiplier;
    }

    public void increaseMultiplier(int amount) {
        multiplier += amount;
        percentTimeLeft = 1f;
    }

    public float getPercentTimeLeft() {
        return percentTimeLeft;
    }

    /**
     * Leftover time carries into the next window. Example: multiplier 12 (timeout 2.5s), 20% left,
     * delta 1s gives -20%, which is 0.5s over; multiplier becomes 10 with 1 - 0.5/2.5 = 80% left.
     */
    public void update(float deltaTime) {
        float deltaPercent = deltaTime / getMultiplierTimeout();
        percentTimeLeft -= deltaPercent;
        while (percentTimeLeft <= 0) {
            deltaPercent = -percentTimeLeft * getMultiplierTimeout();
            multiplier = multiplier - 2 <= 0 ? 1 : multiplier - 2;
            percentTimeLeft = 1f - deltaPercent / getMultiplierTimeout();
        }
    }

    public void reset() {
        multiplier = 1;
        percentTimeLeft = 1f;
    }

    private float getMultiplierTimeout() {
        // At multiplier 1 the huge timeout keeps the percentage from ever reaching zero; values 2
        // to 9 time out in 5s, 10 to 15 in 2.5s, and higher values in 1s.
        return multiplier == 1 ? Float.MAX_VALUE : multiplier < 10 ? 5f : multiplier <= 15 ? 2.5f : 1f;
    }
}
