/*
 * Collects the entities this one has overlapped; BoundingCircle.addCollidedWith adds to this set,
 * so each entity is stored once.
 */
package com.zalvevel.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.ObjectSet;

/**
 * Used for collision detection.
 */
public class CollidedComponent implements Component {
    public ObjectSet<Entity> collidedEntities = new ObjectSet<Entity>();
}
