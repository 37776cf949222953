/*
 * Holds the text to draw and its scale, empty text and 1 by default.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

public class RenderableTextComponent implements Component {
    public String text = "";
    public float scale = 1f;
}
