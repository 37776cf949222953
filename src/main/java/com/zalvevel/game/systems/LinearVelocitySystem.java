/*
 * Advances the position of every entity with a velocity and a position by velocity times frame
 * time. Adding StoppedComponent drops an entity from the family, so it keeps its place while its
 * velocity is left unchanged.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.zalvevel.game.components.LinearVelocityComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.StoppedComponent;

/**
 * This system moves linearly moving entities along their velocity vector.
 *
 * Entities that are stopped are exempt.
 */
public class LinearVelocitySystem extends IteratingSystem {

    private ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);
    private ComponentMapper<LinearVelocityComponent> velocityMapper = ComponentMapper
            .getFor(LinearVelocityComponent.class);

    public LinearVelocitySystem() {
        super(Family.all(LinearVelocityComponent.class, PositionComponent.class)
                .exclude(StoppedComponent.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        final PositionComponent positionComponent = positionMapper.get(entity);
        final LinearVelocityComponent linearVelocityComponent = velocityMapper.get(entity);
        // cpy() scales a copy, so the stored velocity is not shrunk each frame; a velocity of
        // (100, 0) with deltaTime 0.016 moves the entity 1.6 units along x.
        positionComponent.positionVector.add(linearVelocityComponent.linearVelocity.cpy().scl(deltaTime));
    }
}
