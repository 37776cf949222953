package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;

/**
 * Object moves in a circle around a center.
 */
public class ConstantCircularMotionComponent implements Component {
    /**
     * Own vector per instance; set() the center rather than assigning a shared vector.
     */
    public Vector2 center = new Vector2();
    public float angularVelocity;
}
