/*
 * Removes an entity from the engine once its remaining lifetime, reduced by each frame's delta
 * time, reaches zero or below.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.zalvevel.game.components.EntityTimeoutComponent;

public class EntityTimeoutSystem extends IteratingSystem {

    private final ComponentMapper<EntityTimeoutComponent> timerMapper = ComponentMapper.getFor(EntityTimeoutComponent.class);

    public EntityTimeoutSystem() {
        super(Family.all(EntityTimeoutComponent.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        EntityTimeoutComponent entityTimeoutComponent = timerMapper.get(entity);
        // Example: with timeLeft 0.05 and deltaTime 0.016, the value drops below zero on the
        // fourth frame (0.05 - 0.064 < 0).
        entityTimeoutComponent.timeLeft -= deltaTime;
        if (entityTimeoutComponent.timeLeft <= 0f) {
            getEngine().removeEntity(entity);
        }
    }
}
