/*
 * Holds two velocities, a period and the time elapsed since start, as data for switching an
 * entity's velocity periodically.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;

/**
 * Object varies velocity with a period.
 */
public class PeriodicVelocityComponent implements Component {
    public Vector2 firstVelocity = new Vector2();
    public Vector2 secondVelocity = new Vector2();
    public float period;
    public float timeSinceStart;
}
