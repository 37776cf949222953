/*
 * Holds an entity's x,y position; BoundingCircle reads this vector and Rocket writes it.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;

/**
 * Used to position x,y
 */
public class PositionComponent implements Component {
    public Vector2 positionVector = new Vector2();
}
