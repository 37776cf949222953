/*
 * Holds two colors, a period and the time elapsed since start, as data for blinking an entity.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;

public class BlinkComponent implements Component {
    public Color firstColor = new Color();
    public Color secondColor = new Color();
    public float period;
    public float timeSinceStart;
}
