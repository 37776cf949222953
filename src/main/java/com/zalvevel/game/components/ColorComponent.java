/*
 * Holds an entity's color, its own copy of white by default.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;

public class ColorComponent implements Component {
    public Color color = new Color(Color.WHITE);
}
