/*
 * Collision circle radius; by default the entity ignores collisions, so
 * BoundingCircle.addCollidedWith records nothing for it.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;

public class BoundingCircleCollisionComponent implements Component {
    public float radius;
    public boolean ignoresCollisions = true;
}
