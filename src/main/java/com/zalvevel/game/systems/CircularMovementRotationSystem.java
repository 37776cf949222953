/*
 * Sets an entity's rendering rotation from its position on a circular path. The vector from the
 * circle's center to the entity is given a quarter turn, with the side chosen by the sign of the
 * angular velocity. The angle of that vector becomes the rotation in radians.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.zalvevel.game.components.ConstantCircularMotionComponent;
import com.zalvevel.game.components.PositionComponent;
import com.zalvevel.game.components.RenderingComponent;

public class CircularMovementRotationSystem extends IteratingSystem {

    private ComponentMapper<ConstantCircularMotionComponent> circularMapper = ComponentMapper.getFor(ConstantCircularMotionComponent.class);
    private ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);
    private ComponentMapper<RenderingComponent> renderingMapper = ComponentMapper.getFor(RenderingComponent.class);

    public CircularMovementRotationSystem() {
        super(Family.all(ConstantCircularMotionComponent.class, PositionComponent.class, RenderingComponent.class).get());
    }

    /*
     * Points the entity along the tangent of its circular path, in the direction of rotation.
     */
    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        ConstantCircularMotionComponent circularMotionComponent = circularMapper.get(entity);
        // cpy() keeps the stored position untouched. Example: an entity at center plus (2, 0) with
        // positive angular velocity gives (0, 2) after a counter-clockwise quarter turn, so the
        // angle is π/2. A negative velocity gives (0, -2) and -π/2, and zero velocity counts as
        // positive.
        renderingMapper.get(entity).rotationAngleRad =
                positionMapper.get(entity).positionVector
                        .cpy()
                        .sub(circularMotionComponent.center)
                        .rotate90(circularMotionComponent.angularVelocity < 0f ? -1 : 1)
                        .angleRad();
    }
}
