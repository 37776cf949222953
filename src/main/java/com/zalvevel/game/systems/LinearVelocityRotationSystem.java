/*
 * Turns each entity that has a linear velocity, a rendering component and RotateVelocityTag to
 * face along its velocity every frame. It does this by writing the velocity's angle into the
 * rotation that RenderingSystem applies when drawing the sprite.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.zalvevel.game.components.LinearVelocityComponent;
import com.zalvevel.game.components.RenderingComponent;
import com.zalvevel.game.components.RotateVelocityTag;

/**
 * This system rotates moving entities towards their moving direction.
 */
public class LinearVelocityRotationSystem extends IteratingSystem {

    private ComponentMapper<RenderingComponent> renderingMapper = ComponentMapper.getFor(RenderingComponent.class);
    private ComponentMapper<LinearVelocityComponent> velocityMapper = ComponentMapper
            .getFor(LinearVelocityComponent.class);

    public LinearVelocityRotationSystem() {
        super(Family.all(LinearVelocityComponent.class, RenderingComponent.class, RotateVelocityTag.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        // angleRad is atan2(y, x) in radians, so a velocity of (0, 5) gives about 1.57, and a zero
        // velocity yields 0, which points the sprite along +x.
        renderingMapper.get(entity).rotationAngleRad = velocityMapper.get(entity).linearVelocity.angleRad();
    }
}
