/*
 * Holds the width and height of an entity's clickable rectangle, zero until set.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;

/**
 * Rectangle which is clickable.
 */
public class ClickableRectangleComponent implements Component {
    /**
     * Copied so that writes to this size never change the shared Vector2.Zero constant.
     */
    public Vector2 size = Vector2.Zero.cpy();
}
