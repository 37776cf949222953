/*
 * Holds a single rate for subtracting from an entity's alpha.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

public class FadeOutComponent implements Component {
    public float subAlphaPerSec;
}
