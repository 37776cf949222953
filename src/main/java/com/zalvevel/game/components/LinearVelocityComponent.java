/*
 * Holds a 2D velocity vector for an entity, zero until set.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;

/**
 * Object moves linearly
 */
public class LinearVelocityComponent implements Component {
    /**
     * Rocket.setRotationRad turns this vector in place to set the rocket's heading.
     */
    public Vector2 linearVelocity = new Vector2();
}
